/*
 * Base for smart components that report per-item outcomes, such as one entry per line of an
 * imported file. Subclasses call the newOK, newError and newItemResult helpers while processing.
 * Each helper appends an item to an instance list and returns it. getResult then wraps the whole
 * list in an SCResultExcelFile.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultExcelFile;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseSmartCompImpDadosFile extends BaseSmartComponente {

    /**
     * Items pile up over the object's life and are never cleared here, so reusing one instance for
     * a second run mixes both runs' results unless setItens replaces the list.
     */
    private List<SCResultExcelFile.Item> itens = new LinkedList<>();

    public SCResultExcelFile.Item newItemResult(short status, String desc) {
        SCResultExcelFile.Item item = new SCResultExcelFile.Item(status, desc);
        getItens().add(item);
        return item;
    }

    public SCResultExcelFile.Item newError(String desc) {
        // Status 0 marks an error and 1 marks success, as newOK uses; newItemResult accepts any
        // other short value.
        SCResultExcelFile.Item item = new SCResultExcelFile.Item((short) 0, desc);
        getItens().add(item);
        return item;
    }

    public SCResultExcelFile.Item newError(String desc, String nroLinha) {
        SCResultExcelFile.Item item = new SCResultExcelFile.Item((short) 0, desc, nroLinha);
        getItens().add(item);
        return item;
    }

    public SCResultExcelFile.Item newOK(String desc) {
        SCResultExcelFile.Item item = new SCResultExcelFile.Item((short) 1, desc);
        getItens().add(item);
        return item;
    }

    public SCResultExcelFile.Item newOK(String desc, String nroLinha) {
        SCResultExcelFile.Item item = new SCResultExcelFile.Item((short) 1, desc, nroLinha);
        getItens().add(item);
        return item;
    }

    public SCResultExcelFile.Item newItemResult(short status, String desc, String nroLinha) {
        SCResultExcelFile.Item item = new SCResultExcelFile.Item(status, desc, nroLinha);
        getItens().add(item);
        return item;
    }

    /**
     * Reads the field directly rather than through getItens, so the result holds whatever list is
     * current at this moment.
     */
    public BaseSmartComponenteResult getResult() throws ExceptionIO, ExceptionParseObject {
        return new BaseSmartComponenteResult(new SCResultExcelFile(itens));
    }

    public List<SCResultExcelFile.Item> getItens() {
        return itens;
    }

    public void setItens(List<SCResultExcelFile.Item> itens) {
        this.itens = itens;
    }

}
