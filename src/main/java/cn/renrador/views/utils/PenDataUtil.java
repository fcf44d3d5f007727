/*
 * Turns raw pen byte streams into points and smoothed strokes. getTrailList walks sync data in
 * 5-byte records and keeps those whose first byte passes validateT9E for the device type. It
 * gathers the kept DevicePoints until a lift point and passes each group to smoothPoints, which
 * feeds the points through PenDrawAdaptor and stores the output in a TrailsEntity. getTrailDM6List
 * does the same grouping on points that are already decoded, and getPointList decodes 8-byte touch
 * records. mLastX, mLastY and mSmoothEntity are static, so every caller shares them across calls.
 */
package cn.renrador.views.utils;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.views.adapter.PenDrawAdaptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔迹工具类
 *
 */
public class PenDataUtil
{

	/**
	 * Single instance that every getSmoothPoints call overwrites and returns, so a caller holding
	 * an earlier result sees it change.
	 */
	private static PointEntity mSmoothEntity = new PointEntity();
	/**
	 * Size of a touch record in getPointList: byte 0 is checked by isPenData, byte 1 is the state,
	 * and bytes 2-7 hold x, y and pressure as little-endian shorts.
	 */
	private final static int TOUCH_DATA_VALID_LENGTH = 8;
	/**
	 * Size of a sync record, the step used by getTrailList and isTrailEnd.
	 */
	private final static int SYNC_DATA_VALID_LENGTH = 5;
	/**
	 * First byte of a touch record that marks it as pen data.
	 */
	private static final byte VALUE_PEN = 0x2;

	/**
	 * 有效保存字符 1,E
	 * 
	 * @param channel
	 * @return
	 */
	public final static boolean validateT9E( byte channel, DeviceType type, String multy )
	{
		// The bit test depends on the device type. For the listed types both top bits must be set:
		// 0xC5 gives (0xC5 >> 6) & 3 = 3 and passes, while 0x85 gives 2 and fails.
		switch ( type )
		{
			case T9A:
			case T9W_B_KZ:
			case T9W_WX:
			case T9A_EN:
			case T9W:
			case T9W_TW:
			case X9:
			case T9W_TY:
			case T9W_H:
			case T9W_H_TAL:
			case T9W_ZHL:
			case T9W_TAL:
			case X9_TAL:
			case T9W_A_TY:
			case Y9W_A_XF:
			case W9_XF:
			case T9W_B:
			case T9B_ZXB:
			case T9W_YJ:
			case T9W_QX:
			case T9E:
			case J0_T9:
			case J0_A4_P:
			case T9B_YD:
			case T9B_YD2:
			case T8B:
			case W7:
				return ( ( channel >> 6 ) & 0x03 ) == 3;
			case T8A:
				// multy is scaled by 100, so "0.002" gives about 0.2, which is at most 0.22 and
				// selects the wider test. A non-numeric string throws NumberFormatException.
				float mul = Float.parseFloat( multy.trim() ) * 100;
				if ( mul <= 0.22f )
					return ( channel & 0xF0 ) == 0xF0 || ( ( channel >> 5 ) & 0x7 ) == 7;
				else
					return ( ( channel >> 6 ) & 0x03 ) == 3;
			default:
				// Passes when the top nibble or the top three bits are all set. For example, 0xE0
				// fails the first test, but (0xE0 >> 5) & 7 = 7 lets it pass.
				return ( channel & 0xF0 ) == 0xF0 || ( ( channel >> 5 ) & 0x7 ) == 7;
		}
	}

	/**
	 * 获取byte16进制字符串
	 * 
	 * @param b
	 * @return
	 */
	public static String toHex( byte b )
	{
		// Shift binds tighter than the mask, so this is (b >> 4) & 0xf, which drops sign
		// extension. (byte) 0xA5 gives "A5".
		return "" + "0123456789ABCDEF".charAt( 0xf & b >> 4 ) + "0123456789ABCDEF".charAt( b & 0xf );
	}

	/**
	 * 将两个字节转换成short
	 *
	 * @param b
	 * @return
	 */
	public static short byteToshort( byte[] b )
	{
		return byteToshort( b, 0 );
	}

	/**
	 * 将字节数组转为short
	 *
	 * @param index
	 *            开始索引
	 */
	public static short byteToshort( byte[] b, int index )
	{
		// Little-endian: b[index] is the low byte and b[index + 1] the high byte. {0x34, 0x12}
		// gives 0x1234, and a high byte of 0x80 or more gives a negative short. index + 1 must lie
		// inside the array.
		return ( short ) ( ( ( b[ index + 1 ] & 0xff ) << 8 ) | ( b[ index ] & 0xff ) );
	}

	/**
	 * 将四个byte数字转换成int
	 *
	 */
	public static int byteToInteger( byte[] bytes )
	{
		return byteToInteger( bytes, 0 );
	}

	/**
	 * 将4个字节转成 Integer
	 *
	 * @param index
	 *            开始索引
	 */
	public static int byteToInteger( byte[] bytes, int index )
	{
		// Bytes are prepended, so the hex string reads little-endian, e.g. {01 00 00 00} gives
		// "00000001" = 1. Bytes past the array end are skipped; if none remain the empty string
		// makes the parse throw.
		StringBuilder sb = new StringBuilder();
		for ( int i = index; i < index + 4; i++ )
		{
			if ( i < bytes.length )
			{
				sb.insert( 0, String.format( "%02X", bytes[ i ] ) );
			}
		}
		String rt = sb.toString();
		// Parsed as a long and narrowed, so a top byte at or above 0x80 gives a negative int.
		return ( int ) Long.parseLong( rt, 16 );
	}

	/**
	 * 把字节转换成0x形式的字符串
	 * 
	 * @param b
	 * @return
	 */
	public static String bytes2Str( byte... b )
	{
		// Each byte becomes " 0x" plus two uppercase digits. {0x0A, (byte) 0xFF} gives " 0x0A
		// 0xFF", and no bytes gives "".
		StringBuffer sb = new StringBuffer();
		for ( byte c : b )
		{
			String s = Integer.toHexString( c & 0xFF ).toUpperCase();
			sb.append( " 0x" );
			if ( s.length() < 2 )
				s = '0' + s;
			sb.append( s );
		}
		return sb.toString();
	}
	
	/**
	 * 判断当前点是否为抬起点
	 * @param bytes
	 * @param index
	 * @return
	 */
	public static boolean isTrailEnd(byte[] bytes, int index) {
		// When byte 4 of the next record would lie at or past the end, the current record counts
		// as the last point of the stroke.
		if ( index + SYNC_DATA_VALID_LENGTH + 4 >= bytes.length )
		{
			return true;
		}
		// Otherwise the stroke ends where this record's byte 4 is zero and the next record's byte
		// 4 is not.
		return bytes[ index + 4 ] == 0 && bytes[ index + SYNC_DATA_VALID_LENGTH + 4 ] != 0;
	}

	public static final void main( String[] args )
	{
	}

	/**
	 * Same test as the default branch of validateT9E.
	 */
	final static boolean validate( byte channel )
	{
		return ( channel & 0xF0 ) == 0xF0 || ( ( channel >> 5 ) & 0x7 ) == 7;
	}

	/**
	 * 处理DM6同步点
	 * @param dptList 总点集
	 * @param pageId 当前页面
	 * @param penType 笔类型
	 * @param userId 用户ID
	 * @param startTime 笔迹开始时间
	 * @return
	 */
	public static List<TrailsEntity> getTrailDM6List(List<DevicePoint> dptList, String pageId, DeviceType penType, long userId, long startTime, String multy){
		// Stays null for a null or empty list. Points after the last lift point end up in no
		// stroke.
		List<TrailsEntity> trailList = null;
		if(dptList != null && dptList.size() > 0){
			trailList = new ArrayList<>();
			List<DevicePoint> pointsList = new ArrayList<>();
			TrailsEntity trailsEntity = null;
			for(int i = 0; i < dptList.size(); i ++){
				if(null == trailsEntity){
					trailsEntity = new TrailsEntity();
					trailsEntity.setBlock(pageId);
					trailsEntity.setUserId(userId);
					trailsEntity.setExtInfo(penType.getDeviceIdent() + "SYNC");
					trailsEntity.setStartTime(startTime);
					trailsEntity.setEndTime(startTime);//初始值
					// Clearing is possible because smoothPoints copies a finished stroke into a
					// new PointEntity list.
					pointsList.clear();
				}
				DevicePoint p = dptList.get(i);
				pointsList.add(p);
				if(p.isLeave()){//抬起为一笔
					// Uses a fixed width of 0.18f instead of DevicePoint.getPenWidth.
					trailsEntity.setTrails(smoothPoints(pointsList, 0.18f, true));
					// startTime grows by 10 per point. With a start of 1000 and three points, the
					// lift point arrives at 1020, and that becomes the end time.
					trailsEntity.setEndTime(startTime);
					trailList.add(trailsEntity);
					trailsEntity = null;
					if(i < 0){
						break;
					}
				}
				startTime += 10;
			}
		}
		return trailList;
	}
	
	/**
	 * 获取笔迹集合，数据同步上来的返回数据
	 *
	 * @param data   同步上的数据
	 * @param pageId 当前页面
	 * @param penType 笔类型
	 * @param userId 用户ID
	 * @param startTime 笔迹开始时间
	 * @return
	 */
	public static List<TrailsEntity> getTrailList(byte[] data, String pageId, DeviceType penType, long userId, long startTime, String multy)
	{
		// Returns null for null or empty data.
		if ( null != data && data.length > 0 )
		{
			List<TrailsEntity> trailList = new ArrayList<>();
			DevicePoint devicePoint = null;

			List<DevicePoint> pointsList = new ArrayList<>();
			TrailsEntity trailsEntity = null;
			float penWidth = DevicePoint.getPenWidth( penType );// 绘制笔的宽度
			// Steps 5 bytes per valid record. For an invalid first byte, i is moved back by 4 so
			// the next pass moves on by one byte; for example, an invalid byte at 10 is followed
			// by a check at 11.
			for ( int i = 0; i < data.length; i += SYNC_DATA_VALID_LENGTH )
			{
				if ( validateT9E( data[ i ], penType, multy ) )
				{
					if ( null == trailsEntity )
					{
						trailsEntity = new TrailsEntity();
						trailsEntity.setBlock( pageId );
						trailsEntity.setUserId( userId );
						trailsEntity.setExtInfo( penType.getDeviceIdent() + "SYNC" );
						trailsEntity.setStartTime( startTime );
						trailsEntity.setEndTime( startTime );// 初始值
						pointsList.clear();
					}
					// At a stroke end, a lift point with state 0 replaces decoding of the record,
					// so that record's coordinates are not used.
					if ( i < 0 || isTrailEnd( data, i ))
					{
						devicePoint = new DevicePoint();
						devicePoint.setDeviceType( penType );
						devicePoint.setStateValue( ( byte ) 0 );// 抬起
					}
					else
					{
						// Otherwise DevicePoint decodes the record starting at offset i.
						devicePoint = new DevicePoint( penType, data, i, multy );
					}
					pointsList.add( devicePoint );
					if ( devicePoint.isLeave() )// 抬起为一笔
					{
						trailsEntity.setTrails( smoothPoints( pointsList, penWidth, true ) );
						trailsEntity.setEndTime( startTime );
						trailList.add( trailsEntity );
						trailsEntity = null;
						if ( i < 0 )
						{
							break;
						}
					}
					startTime += 10;
				}
				else
				{
					i -= ( SYNC_DATA_VALID_LENGTH - 1 );
					continue;
				}
			}
			return trailList;
		}
		return null;
	}

	/**
	 * 使用算法平滑点
	 *
	 * @param pointsList
	 * @param penWidth
	 * @return
	 */
	private static List<PointEntity> smoothPoints(List<DevicePoint> pointsList, float penWidth, boolean isSync)
	{
		// Returns null for a null or empty list.
		if ( null != pointsList && pointsList.size() > 0 )
		{
			List<PointEntity> result = new ArrayList<>();
			float[] fval = null;
			// 末点时从上一次结果的末尾继续读取
			int start = 1;
			for ( int i = 0; i < pointsList.size(); i++ )
			{
				DevicePoint dp = pointsList.get( i );
				// The first point only seeds PenDrawAdaptor and yields no output. If the list has
				// two points, start is still 1 when the last point is read.
				if (  i == 0 )//首点
				{
					PenDrawAdaptor.initPoints( dp.getOriginalX(), dp.getOriginalY(), penWidth, dp.getPressure() );
					fval = null;
					start = 1;
				}
				else if ( i == pointsList.size() - 1 )//末点
				{
					// The last point's coordinates are not passed. The adaptor is only asked for
					// its remaining output.
					fval = PenDrawAdaptor.getLinesAndPredict( );
				}
				else
				{
					if(isSync){
						fval = PenDrawAdaptor.toTrailsAndPredict( dp.getOriginalX(), dp.getOriginalY(), dp.getPressure() );
					}else{
						fval = PenDrawAdaptor.toLinesAndPredict( dp.getOriginalX(), dp.getOriginalY(), dp.getPressure() );
					}
					// A middle point's output is read from its first entry.
					start = 1;
				}
				if ( fval == null )
					continue;
				boolean isSmall = true;
				// fval[0] holds the used length, and entries of x, y, width and speed follow from
				// index 1. A count of 9 gives entries at j = 1 and j = 5.
				int count = ( int ) fval[ 0 ];
				for ( int j = start; j < count; j += 4 )
				{
					// An entry with negative width is skipped, unless it is the final entry of the
					// last call and no positive-width entry came before it in that call. In that
					// case it gets penWidth.
					if ( fval[ j + 2 ] < 0 ){
						/* 是否最后一段线 */
						if(i != pointsList.size() - 1 || j + 4 != count || isSmall == false){
							continue;
						}
						fval[ j + 2 ] = penWidth;
					}
					// A zero width ends smoothing: i is moved past the end, so the outer loop
					// stops after start is set.
					if ( fval[ j + 2 ] ==  0)
					{
						i = pointsList.size();
						break;
					}
					else
					{
						isSmall = false;
					}
					PointEntity p = new PointEntity();
					p.setX( fval[ j ] );
					p.setY( fval[ j + 1 ] );
					p.setWidth( fval[ j + 2 ] );
					p.setSpeed( fval[ j + 3 ] );
					result.add( p );
				}
				start = count;
			}
			return result;
		}
		return null;
	}

	private static float mLastX = 0f;
	private static float mLastY = 0f;

	/**
	 * Pressure above zero goes to toTrailsAndPredict, and zero or less goes to toLinesAndPredict.
	 * Only the first output entry is copied into the shared mSmoothEntity.
	 */
	public static PointEntity getSmoothPoints( int x, int y, int width, int pressure )
	{
		List<DevicePoint> pointsList = new ArrayList<>();
		DevicePoint dp = new DevicePoint();
		dp.setDeviceType( DeviceType.K7_C5 );
		dp.setOriginalX( x );
		dp.setWindowWidth(width);
		dp.setOriginalY( y );
		dp.setPressureValue( ( short ) pressure );
		dp.setIsHorizontal(true);

		pointsList.add( dp );
		float[] fval = null;
		if ( pressure > 0 )
		{
			fval = PenDrawAdaptor.toTrailsAndPredict( dp.getOriginalX(), dp.getOriginalY(), dp.getPressure() );
		}
		else
		{
			fval = PenDrawAdaptor.toLinesAndPredict( dp.getOriginalX(), dp.getOriginalY(), dp.getPressure() );
		}
		mSmoothEntity.setX(fval[ 1 ]);
		mSmoothEntity.setY(fval[ 2 ]);
		mSmoothEntity.setWidth(fval[ 3 ]);
		mSmoothEntity.setSpeed(fval[ 4 ]);
		return mSmoothEntity;
	}

	/**
	 * 获取点集
	 * @param data
	 * @return
	 */
	public static DevicePoint[] getPointList (byte[] data) {
		DevicePoint[] devicePointArray = null;
		if ( null != data && data.length > 0 ) {
			// Number of whole 8-byte records. Leftover bytes are ignored.
			int length = data.length / TOUCH_DATA_VALID_LENGTH;
			devicePointArray = new DevicePoint[length];
			fillPointList( devicePointArray, data );
		}
		return devicePointArray;
	}

	private static void fillPointList (DevicePoint[] devicePointArray, byte[] data) {
		DevicePoint devicePoint;
		byte[] xRaw = new byte[2];
		byte[] yRaw = new byte[2];
		byte[] pRaw = new byte[2];
		int n = 0;
		for ( int i = 0; i + TOUCH_DATA_VALID_LENGTH <= data.length; i += TOUCH_DATA_VALID_LENGTH ) {
			double distance;
			short ax, ay;
			devicePoint = null;
			// A slot stays null for a non-pen record or a dropped point, so slot n always matches
			// record n.
			if ( isPenData( data[ i ] ) ) {
				xRaw[ 0 ] = data[ i + 2 ];
				xRaw[ 1 ] = data[ i + 3 ];
				yRaw[ 0 ] = data[ i + 4 ];
				yRaw[ 1 ] = data[ i + 5 ];
				pRaw[ 0 ] = data[ i + 6 ];
				pRaw[ 1 ] = data[ i + 7 ];
				ax = byteToshort( xRaw );
				ay = byteToshort( yRaw );
				byte stateValue = data[ i + 1 ];
				// Route-state points are kept only if they are more than 1 unit from the last kept
				// point, which persists across calls. For example, last (100, 100) and new (101,
				// 100) is exactly 1, so the point is dropped. Other states are always kept.
				if ( DevicePoint.isRoute( stateValue ) ) {
					distance = Math.sqrt( Math.pow( mLastX - ax, 2 ) + Math.pow( mLastY - ay, 2 ) );
				} else {
					distance = 2d;
				}
				if ( distance > 1d ) {
					mLastX = ax;
					mLastY = ay;

					devicePoint = new DevicePoint();
					devicePoint.setOriginalX( ax );
					devicePoint.setOriginalY( ay );
					devicePoint.setStateValue( stateValue );
					devicePoint.setPressureValue( byteToshort( pRaw ) );
				}
			}
			devicePointArray[ n ] = devicePoint;
			n++;
		}
	}

	/**
	 * 判断是否为书写状态
	 * 从第一个点
	 */
	private static boolean isPenData( byte runState )
	{
		return runState == VALUE_PEN;
	}
}
