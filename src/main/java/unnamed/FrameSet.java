/*
 * Holds a sparse set of byte rows keyed by row number, along with an id, a data array, and the
 * smallest and largest key present. A frame can be built from parallel vectors of keys and rows,
 * or built empty. It can also be derived from a previous frame by nearest-neighbour scaling in
 * 16.16 fixed point. getRow then looks a row up by its key.
 */
package unnamed;

import java.util.Vector;

final class FrameSet{
	private int id;
	private byte data[];
	private byte rows[][];
	private int rowKeys[];
	int minKey;
	int maxKey;
	
	public FrameSet(int id, byte data[], Vector keys, Vector rowList, boolean fixedSize){
		this.id = id;
		this.data = data;
		load(keys,rowList);
	}
	
	/**
	 * keys holds Integer keys and rowList holds the matching byte arrays at the same positions. With no
	 * entry the key range stays 0, as in an empty frame.
	 */
	private void load(Vector keys, Vector rowList){
		rowKeys = new int[keys.size()];
		rows = new byte[rowKeys.length][];
		for(int i = 0; i < rowKeys.length; i++){
			rowKeys[i] = ((Integer)keys.elementAt(i)).intValue();
			rows[i] = (byte[]) rowList.elementAt(i);
		}
		if(rowKeys.length == 0) return;
		minKey = rowKeys[0];
		maxKey = rowKeys[0];
		for(int i = 1; i < rowKeys.length; i++){
			minKey = Math.min(minKey,rowKeys[i]);
			maxKey = Math.max(maxKey,rowKeys[i]);
		}
	}
	
	/**
	 * Creates an empty frame.
	 * 
	 * @param id
	 * @param data
	 */
	public FrameSet(int id, byte data[]){
		this.id = id;
		this.data = data;
		// rows stays null and minKey and maxKey stay 0. getRow returns null for every key because
		// its loop never runs.
		rowKeys = new int[0];
	}
	
	public FrameSet(int id, byte data[], FrameSet prev, int wratio, int hratio, int width, int height){
		this.id = id;
		this.data = data;
		if(prev.rowKeys.length == 0){
			// An empty source stays empty by sharing its zero-length key array, and rows and the
			// key range stay unset.
			rowKeys = prev.rowKeys;
		} else {
			Vector keys = new Vector();
			Vector rowList = new Vector();
			
			//we want values of fx to represent the actual x coordinate, if our
			//dimensions match thumbnail exactly. We need a baseline for that i.e.
			//coordinate representing minimum position for the next row of pixels
			//which is 0.5 for each from both directions, which must therefore first be
			//multiplied by the respective ratio.
			int fx = wratio/2;
			int fy = hratio/2;
			int sourceKey;
			// Each target row i samples source row fy >> 16. With hratio = 2 << 16, target rows 0,
			// 1 and 2 read source rows 1, 3 and 5. Target rows whose source row is absent from
			// prev are left out, so the result stays sparse.
			for(int i = 0; i < height; i++){
				sourceKey = fy >> 16;
				int sourceIndex = -1;
				for(int i1 = 0; i1 < prev.rowKeys.length; i1++){
					if(prev.rowKeys[i1] == sourceKey){
						sourceIndex = i1;
						break;
					}
				}
				if(sourceIndex != -1){
					byte row[] = new byte[width];
					for(int i1 = 0; i1 < width; i1++){
						// fx restarts at half a step for every row. Each prev row must be long
						// enough for the largest column sampled.
						row[i1] = prev.rows[sourceIndex][fx >> 16];
						fx += wratio;
					}
					keys.addElement(new Integer(i));
					rowList.addElement(row);
				}
				fy += hratio;
				fx = wratio/2;
			}
			this.load(keys,rowList);
		}
		
	}
	
	public final int getId(){
		return id;
	}
	
	static byte[] getFrameData(FrameSet f){
		return f.data;
	}
	
	/**
	 * Searches the keys linearly and returns null when the key is absent.
	 */
	static byte[] getRow(FrameSet f, int key){
		for(int i1 = 0; i1 < f.rowKeys.length; i1++){
			if(f.rowKeys[i1] == key)
				return f.rows[i1];
		}
		return null;
	}
	

}
