/*
 * Reflection helpers that move object fields to and from column-style values. getAttriValue reads
 * one field as a string or byte array, checkType names an SQL column type for a Java type, and
 * setAttriValue builds a new instance from an array of values. Field order comes from
 * sortProperty, which gathers the declared fields of a class and its superclasses and sorts them
 * by name with the default Collator, so a value array must follow that same order. serialize and
 * unSerialize turn a List into bytes that start with an element count, and back again. Every
 * method is static synchronized, so all share one class lock, which also guards fieldList during
 * the recursive walk.
 */
package database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 自定义DBAssist类
 * 
 */
public class DBAssist {
	/**
	 * Collects fields across the recursive sortProperty(Class) calls and is set back to null once
	 * the walk ends.
	 */
	private static ArrayList <Field > fieldList ;

	/**
	 * A String field gives its text, or "" when null. Boxed or primitive number, boolean and char
	 * fields give their toString, or null when null. A byte[] field gives the array, and a field
	 * of any other type gives null. After a reflection error, the value built so far is returned.
	 */
	public synchronized static Object getAttriValue(Field attri,Object o){	
		attri.setAccessible(true);
		String type = null;
		//process of String type attribute whose value is null.
		try{			
			if(attri.getType().getName().equals(String.class.getName())){
				type=(attri.get(o)==null)?"":attri.get(o).toString();
			}
			else{
				// Non-String types start at null, so a type that none of the branches below match,
				// such as a Date, gives null.
				type=null;
			}
			//get the field's value accord to the field's type
			if(attri.getType().getName().equals(Integer.class.getName())||attri.getType().getName().equals("int")){
				type=Objects.toString(attri.get(o), null);
			}else if(attri.getType().getName().equals(Boolean.class.getName())||attri.getType().getName().equals("boolean")){
				type=Objects.toString(attri.get(o), null);
			}else if(attri.getType().getName().equals(Long.class.getName())||attri.getType().getName().equals("long")){
				type=Objects.toString(attri.get(o), null);
			}else if(attri.getType().getName().equals(Float.class.getName())||attri.getType().getName().equals("float")){
				type=Objects.toString(attri.get(o), null);
			}else if(attri.getType().getName().equals(Short.class.getName())||attri.getType().getName().equals("short")){
				type=Objects.toString(attri.get(o), null);
			}else if(attri.getType().getName().equals(Double.class.getName())||attri.getType().getName().equals("double")){
				type=Objects.toString(attri.get(o), null);
			}else if(attri.getType().getName().equals(Byte.class.getName())||attri.getType().getName().equals("byte")){
				type=Objects.toString(attri.get(o), null);
			}else if(attri.getType().getName().equals(Character.class.getName())||attri.getType().getName().equals("char")){
				type=Objects.toString(attri.get(o), null);
			}else if(attri.getType().getName().equals(byte[].class.getName())){
				return (attri.get(o)!=null)?((byte[])attri.get(o)):null;
			}
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}
		return type;
	}
	
	
	/**
	 * value[i] is set into the i-th field of sortProperty(clazz), converted through its string
	 * form; for example, a Long 42 going into an int field becomes Integer.valueOf("42"). The
	 * class needs a no-argument constructor, and value.length must not be larger than the field
	 * count. A null array returns null without creating an instance.
	 */
	public synchronized static Object setAttriValue(Object[] value,Class clazz){

		Object newO = null;
		if(value != null){			
			try{
				newO = clazz.newInstance();
				Field[] afields = sortProperty(clazz);
	
				for(int i=0;i<value.length;i++){
					afields[i].setAccessible(true);
					// Null is assigned as is; on a primitive field Field.set throws
					// IllegalArgumentException, which is caught below, and the partly filled
					// object is returned.
					if(value[i]==null){
						afields[i].set(newO, value[i]);
						continue;
					}
					if(afields[i].getType().getName().equals(String.class.getName())){
						afields[i].set(newO, value[i]);
					}else if(afields[i].getType().getName().equals(Integer.class.getName())||afields[i].getType().getName().equals("int")){
						afields[i].set(newO, Integer.valueOf(value[i] + ""));
					}else if(afields[i].getType().getName().equals(Boolean.class.getName())||afields[i].getType().getName().equals("boolean")){
						// Only "true" in any letter case gives true, so "TRUE" gives true and "1"
						// gives false.
						afields[i].set(newO, Boolean.valueOf(Boolean.parseBoolean(value[i] + "")));
					}else if(afields[i].getType().getName().equals(Long.class.getName())||afields[i].getType().getName().equals("long")){
						afields[i].set(newO, Long.valueOf(value[i] + ""));
					}else if(afields[i].getType().getName().equals(Float.class.getName())||afields[i].getType().getName().equals("float")){
						afields[i].set(newO, Float.valueOf(value[i] + ""));
					}else if(afields[i].getType().getName().equals(Short.class.getName())||afields[i].getType().getName().equals("short")){
						afields[i].set(newO, Short.valueOf(value[i] + ""));
					}else if(afields[i].getType().getName().equals(Double.class.getName())||afields[i].getType().getName().equals("double")){
						afields[i].set(newO, Double.valueOf(value[i] + ""));
					}else if(afields[i].getType().getName().equals(Byte.class.getName())||afields[i].getType().getName().equals("byte")){
						afields[i].set(newO, Byte.valueOf(value[i] + ""));
					}else if(afields[i].getType().getName().equals(Character.class.getName())||afields[i].getType().getName().equals("char")){
						// Only the first character of the string form is kept, so "ab" gives 'a'.
						afields[i].set(newO, Character.valueOf(value[i].toString().charAt(0)));
					}else if(afields[i].getType().getName().equals(byte[].class.getName())){
						afields[i].set(newO, (byte[])(value[i]));
					}
				}
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}catch(IllegalAccessException e){
				e.printStackTrace();
			}
			catch(InstantiationException e){
				e.printStackTrace();
			}
		}
		return newO;
	}
	
	// map attribute to the corresponding type
	public synchronized static String checkType(Class clazz){
		String type = null;

		if(String.class == clazz){
			type = "TEXT";
		} else if (int.class == clazz || Integer.class == clazz) {
			type = "INTEGER";
		} else if (long.class == clazz || Long.class == clazz) {
			type = "BIGINT";
		} else if (float.class == clazz || Float.class == clazz) {
			type = "FLOAT";
		} else if (short.class == clazz || Short.class == clazz) {
			type = "INT";
		} else if (double.class == clazz || Double.class == clazz) {
			type = "DOUBLE";
		} else if (byte[].class == clazz) {
			type = "BLOB";
		} else{ 
			//other attributes are stored as String
			type = "TEXT";
		}
		return type;
	}
	
	/**
	 * Names are sorted with the locale's Collator, and then each sorted name is matched by
	 * scanning every field. If a name appears twice, such as an id declared in both a class and
	 * its superclass, both slots get the last match in a.
	 */
	public synchronized static Field[] sortProperty(Field[] a){
		String [] c = new String  [a.length];
		int k = 0;
		
		for(Field v:a){
			c[k++] = v.getName();
		}
		Collator collator = Collator.getInstance();
		Arrays.sort(c, collator);
		
		Field [] values = new Field  [a.length];
		for(int n=0;n<values.length;n++){
			for(int v=0;v<values.length;v++){
				if(c[n].equals(a[v].getName())){
					values[n] = a[v];
				}
			}
		}
		return values;
	}
	
	/**
	 * Adds clazz's declared fields to fieldList, then moves up to the superclass. The walk stops
	 * at Object or at the first class that declares no fields, and then the collected fields are
	 * sorted.
	 */
	public synchronized static Field[] sortProperty(Class clazz){
		Field[] a;
		
		if(clazz != null){
			a = clazz.getDeclaredFields();
		}else{
			a= new Field[0];
		}
		if (clazz.getName().equals("java.lang.Object")) { 
			a= new Field[0];
		} 

		if(fieldList == null){
			fieldList = new ArrayList <Field >();
		}

		// Example: B extends A, B declares y and A declares x. The list grows to [y], then [y, x].
		// At Object the walk ends and [x, y] is returned. A class with no fields ends the walk, so
		// superclasses above it are never read.
		if(a.length > 0 && a != null){
			for(int i=0;i<a.length;i++){
				fieldList.add(a[i]);
			}
			return sortProperty(clazz.getSuperclass());
		}else{
			Field[] tmp = new Field [fieldList.size()];
			for(int i =0;i < fieldList.size();i++){
				tmp[i] = fieldList.get(i);
			}
			// Clearing the list before sorting lets the next top-level call start empty.
			fieldList = null;
			return sortProperty(tmp);
		}

	}
	
	/**
	 * Writes the element count and then each element with writeObject. If an element is not
	 * Serializable, the IOException is caught and null is returned. A null list also gives null.
	 */
	public synchronized static byte[] serialize(List objs) { 
		byte[] buffer = null;
		
		if (objs != null) { 
			try {
				ByteArrayOutputStream bout = new ByteArrayOutputStream(); 
				ObjectOutputStream oout = new ObjectOutputStream(bout);
				// unSerialize reads this count first, so the two methods must keep this layout.
				oout.writeInt(objs.size());
				
				for (Object obj : objs) {  
					oout.writeObject(obj); 
				}
				// push buffered object data into bout before reading its bytes
				oout.flush();
				
				buffer = bout.toByteArray();	
			} catch (IOException e) { 
				e.printStackTrace();
			} 
		} 
		return buffer;
	}
	
	public synchronized static List unSerialize(byte[] buffer) { 
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(buffer);
			ObjectInputStream oin = new ObjectInputStream(bin);
			int n = oin.readInt();
			List objs = new ArrayList();
			
			for(int i=0;i < n;i++){
				Object obj = oin.readObject();
				// Null elements are skipped, so the list can be shorter than the stored count.
				if(obj != null){
					objs.add(obj);
				}
			}
			return objs;
		} catch (StreamCorruptedException e) { 
			e.printStackTrace();
		} catch (IOException e) { 
		} catch (ClassNotFoundException e) { 
			e.printStackTrace();
		}
		return null;
	}
}
