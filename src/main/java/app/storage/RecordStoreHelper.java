/*
 * Wraps one RMS record store, opened or created by name at construction, and addresses records by
 * their position in an enumeration instead of by record id. Each public method puts its arguments
 * in fields and calls perform with an op code. perform runs the store call, leaves any result in
 * data, recordId or recordCount, and turns any exception into false. Calls share these fields, so
 * they must not overlap across threads.
 */
package app.storage;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStoreHelper implements RecordFilter, RecordComparator {
    private final int opOpen = 0;
    private final int opClose = 1;
    private final int opRead = 2;
    private final int opWrite = 3;
    private final int opAppend = 4;
    private final int opDelete = 5;
    private final int opCount = 6;
    /**
     * Null after close; every later operation then fails inside perform and returns false.
     */
    private RecordStore recordStore;
    /**
     * Holds the position for read and write, and the store's new record id after an append.
     */
    private int recordId;
    private int recordCount;
    private byte[] data;
    private String storeName;

    public RecordStoreHelper(String name) {
        storeName = name;
        // Every operation goes through perform with its op code, where opOpen opens, creating
        // the store if absent.
        perform(opOpen);
    }

    public final void close() {
        perform(opClose);
    }

    /**
     * Accepts every record, so enumeration positions cover the whole store.
     */
    public final boolean matches(byte[] bytes) {
        return true;
    }

    /**
     * Rates every pair as equal, so positions follow the enumeration's own order.
     */
    public final int compare(byte[] a, byte[] b) {
        return 0;
    }

    public final int getRecordCount() {
        // Leaves recordCount unchanged if counting fails.
        perform(opCount);
        return recordCount;
    }

    public final byte[] readRecord(int index) {
        // Position counted from 0 in the enumeration; null when the read fails.
        recordId = index;
        return perform(opRead) ? data : null;
    }

    public final boolean writeRecord(int index, byte[] bytes) {
        recordId = index;
        data = bytes;
        // Replaces the record at that position; a position with no record returns false.
        return perform(opWrite);
    }

    public final boolean appendRecord(byte[] bytes) {
        data = bytes;
        // On success recordId holds the new record's store id, not a position.
        return perform(opAppend);
    }

    // maps the position held in recordId to the store's real record id
    private int recordIdAt(int index) throws RecordStoreNotOpenException, InvalidRecordIDException {
        // keepUpdated is false, so the enumeration is a snapshot taken at this call.
        RecordEnumeration enumeration =  recordStore.
        	enumerateRecords(this, this, false);
        // Skips recordId entries; a position past the end throws inside perform, which then
        // reports the failure.
        for (int i = 0; i < recordId; i++)
            enumeration.nextRecordId();
        // For recordId 2, two ids are skipped and the third is returned.
        return enumeration.nextRecordId();
    }

    private boolean perform(int op) {
        int id;
        try {
            switch (op) {
                case opOpen:
                    // true creates the store when it does not exist.
                    recordStore = RecordStore.openRecordStore(storeName, true);
                    break;
                case opClose:
                    recordStore.closeRecordStore();
                    recordStore = null;
                    break;
                case opRead:
                    // Reads sized to the record.
                    id = recordIdAt(recordId);
                    // The buffer is a new array sized exactly to the record, so readRecord hands
                    // the caller fresh bytes.
                    data = new byte[recordStore.getRecordSize(id)];
                    recordStore.getRecord(id, data, 0);
                    break;
                case opWrite:
                    recordStore.setRecord(recordIdAt(recordId), data, 0, 
                    		data.length);
                    break;
                case opAppend:
                    // addRecord returns the new record's id, which replaces the position in
                    // recordId.
                    recordId = recordStore.addRecord(data, 0, data.length);
                    break;
                case opDelete:
                    recordStore.deleteRecord(recordIdAt(recordId));
                    break;
                case opCount:
                    // Counts through the same accept-all filter, so this matches the number of
                    // positions recordIdAt can reach.
                    recordCount = recordStore.enumerateRecords(
                    		this, this, false).numRecords();
                    break;
            }
            return true;
        } catch (Exception e) {
            // Every failure, including a closed store or a bad position, is printed here and
            // reported as false.
            System.err.println("ERROR FILES: " + e.toString());
            return false;
        }
    }
}
