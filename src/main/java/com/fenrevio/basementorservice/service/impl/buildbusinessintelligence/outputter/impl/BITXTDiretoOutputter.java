/*
 * Writes the rows of a business-intelligence result as a tab-separated text file and returns that
 * file in a DataOutputBI. outputData flattens the rows with ToolMap.resumeMaps and stores the
 * first row's key set in the cabecalho field as the column list. It then writes one header line
 * and one line per row. Both writers loop over that same set, so each cell lands under its header.
 * createCabe must run before either writer, and any IO failure is rethrown as ExceptionBuildBI.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import com.fenrevio.basementortools.tools.map.ToolMap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BITXTDiretoOutputter extends BIBaseOutputter {

    /**
     * Column names shared by the header and row writers. createCabe replaces it on each call that
     * has rows and leaves it as it is when there are none.
     */
    private Set<String> cabecalho = new HashSet<>();

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        try {
            File arquivo = createTempFile(data, fileName, ConstEnumFormImprBI.TXT_DIRETO.getExtensao());
            // The temporary file is deleted when the JVM exits normally, so callers must use it
            // before shutdown.
            arquivo.deleteOnExit();
            List<Map> aux = new ArrayList<>();
            // With null data the list stays empty, and the file gets only whatever header line the
            // current cabecalho produces.
            if (data.getData() != null) {
                aux = ToolMap.resumeMaps(data.getData());
            }
            FileWriter out = new FileWriter(arquivo);
            // The inner try closes the writer even when a write throws, before the outer catch
            // wraps the error.
            try {
                createCabe(aux);
                writeCabec(aux, out);
                writeOnFile(aux, out);

                out.flush();
            } finally {
                out.close();
            }

            DataOutputBI d = new DataOutputBI();
            d.setFile(arquivo);
            return d;
        } catch (IOException ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        } catch (ExceptionIO ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        }
    }

    private void checkFields(Map mapInp, List<Map> ret, List keyCache) {
        boolean containsCollection = false;
        Set keys = mapInp.keySet();
        for (Object key : keys) {
            Object found = mapInp.get(key);
            if (found instanceof Collection && !((Collection) found).isEmpty() && !keyCache.contains(key)) {
                keyCache.add(key);
                addToMap(mapInp, (Collection) found, ret, keyCache);
                containsCollection = true;
            }
        }
        if (!containsCollection) {
            ret.add(mapInp);
        }
    }

    private void addToMap(Map mapInp, Collection<Map> collection, List<Map> ret, List keyCache) {
        for (Map map : collection) {
            map.putAll(mapInp);
            checkFields(map, ret, keyCache);
        }
    }

    /**
     * Writes every column name followed by a tab, then CRLF, in the iteration order of cabecalho.
     * writeOnFile relies on that same order.
     */
    private void writeCabec(List<Map> aux, FileWriter out) throws IOException {
        for (String header : cabecalho) {
            out.write(header);
            out.write("\t");
        }
        out.write("\r\n");
    }

    /**
     * Each cell is followed by a tab, including the last, and each row ends with CRLF. Null or
     * collection values become empty cells, so columns a,b and row {a=1,b=null} give "1\t\t\r\n".
     */
    private void writeOnFile(List<Map> aux, FileWriter out) throws IOException {
        for (Map map : aux) {
            for (String key : cabecalho) {
                Object value = map.get(key);
                if ((value != null) && !(value instanceof Collection)) {
                    out.write(value.toString());
                }
                out.write("\t");
            }
            out.write("\r\n");
        }
    }

    private void createCabe(List<Map> aux) {
        if (aux.isEmpty()) {
            return;
        }
        // The first row's own key view becomes the column list. A row without one of these keys
        // gets an empty cell, and keys found only in later rows are not written.
        cabecalho = aux.get(0).keySet();
    }
}
