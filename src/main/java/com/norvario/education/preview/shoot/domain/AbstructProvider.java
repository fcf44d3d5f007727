/*
 * Declares one contract: implementations hand back a list of Video objects.
 */
package com.norvario.education.preview.shoot.domain;

import java.util.List;

public interface AbstructProvider {
    List<Video> getList();
}
