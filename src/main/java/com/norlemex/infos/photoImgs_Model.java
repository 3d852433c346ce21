package com.norlemex.infos;

/**
 * A picture with its place (id, path, title, address, map_x, map_y), the same as PhotoList.
 */
public class photoImgs_Model extends PhotoList {

	private static final long serialVersionUID = 1L;
}
