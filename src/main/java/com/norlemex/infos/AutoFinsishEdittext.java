/*
 * Persists an array of strings to one file under external storage, using Java object
 * serialization. saveMsg writes this whole object to the file, and LoadMsg reads it back and
 * returns its array as a list. The stream fields are transient, so only msg and path are
 * serialized. Both methods catch and drop every exception, so a missing, unreadable or rejected
 * file only shows up as an empty list from LoadMsg.
 */
package com.norlemex.infos;

import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

//使用java序列化保存数据
public class AutoFinsishEdittext implements Serializable{
	/**
	 * Must match the value in effect when the file was written, or readObject throws and LoadMsg
	 * falls back to an empty list.
	 */
	private static final long serialVersionUID = 413905333947384035L;
	private String [] msg;
	/**
	 * Computed when each instance is created; because the field is not transient, it is also
	 * written into the saved object.
	 */
	private String path=Environment.getExternalStorageDirectory().toString()+"/"+"com.norlemex.uniclubber"+"/"+"files";
	transient FileOutputStream fileOutput ;
	transient FileInputStream fileInput ;

	transient ObjectOutputStream objectOutput ;

	transient ObjectInputStream objectInput;
	public String[] getMsg() {
		return msg;
	}
	public void setMsg(String[] msg) {
		this.msg = msg;
	}

	public void saveMsg() {
		try {
			// The file is overwritten on each save, so only the latest array is kept.
			fileOutput = new FileOutputStream(path);
			objectOutput = new ObjectOutputStream(fileOutput);
			new AutoFinsishEdittext();
			AutoFinsishEdittext obj = this;
			objectOutput.writeObject(obj);
		} catch (Exception e) {
		} finally {
				// If opening the file threw, objectOutput is still unset, and the resulting
				// exception here is swallowed along with any close failure.
				try {
					objectOutput.close();
					fileOutput.close();
				} catch (Exception e) {
				}
		}
	}
	public  List<String> LoadMsg(){
		// Starts from a fresh object, so if reading fails, msg stays null and the method returns
		// an empty list.
		AutoFinsishEdittext obj = new AutoFinsishEdittext();
		try {
			fileInput = new FileInputStream(path);
			objectInput = new ObjectInputStream(fileInput) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.equals(AutoFinsishEdittext.class.getName())
							&& !name.equals(String[].class.getName())
							&& !name.equals(String.class.getName())) {
						throw new InvalidClassException(name, "Unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			 // The cast assumes the stream's top object is this class; a mismatch is caught and
			 // the fresh default is kept.
			 obj =  (AutoFinsishEdittext) objectInput.readObject();
		} catch (Exception e) {
		} finally {
			try {
				if (objectInput != null) objectInput.close();
			} catch (Exception e) {
			}
			try {
				if (fileInput != null) fileInput.close();
			} catch (Exception e) {
			}
		}
		// Arrays.asList gives a fixed-size list backed by the array, and a null msg becomes an
		// empty list.
		return Arrays.asList(obj.getMsg() == null ? new String[0] : obj.getMsg());
	}


}
