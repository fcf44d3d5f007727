package com.norvario.education.service;

/**
 * 听课期间的前台服务，与上课时的相同
 */
public class ForegroundListenService extends ForegroundService {
}
