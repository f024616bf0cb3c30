/*
 * Exports the BI result rows as semicolon-separated text with CRLF line ends into a temporary file
 * that the JVM deletes at exit. Rows come flattened from ToolMap.resumeMaps. The column list is
 * the key set of the first row, and every row is written in that column order, so keys found only
 * in later rows are not written. I/O failures are wrapped in ExceptionBuildBI.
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

public class BICSVDiretoOutputter extends BIBaseOutputter {

    /**
     * Holds the column names and is replaced by the first row's key set on each export. It is an
     * instance field, so an export with no rows keeps the columns of the previous call on the same
     * instance.
     */
    private Set<String> cabecalho = new HashSet<>();

    @Override
    public DataOutputBI outputData(final DataResultBI data, final String fileName) throws ExceptionBuildBI {
        try {
            // The caller's fileName goes in as the prefix argument, so it only shows up when no
            // name comes from the result.
            final File arquivo = createTempFile(data, fileName, ConstEnumFormImprBI.EXCEL_DIRETO_CSV.getExtensao());
            arquivo.deleteOnExit();

            List<Map> aux = new ArrayList<>();
            // Null data leaves the list empty, so the file gets only the header line break.
            if (data.getData() != null) {
                aux = ToolMap.resumeMaps(data.getData());
            }

            try (final FileWriter out = new FileWriter(arquivo)) {
                // createCabe must run first, because both writers iterate the header set it
                // assigns.
                createCabe(aux);
                writeCabec(aux, out);
                writeOnFile(aux, out);
                out.flush();
            }

            final DataOutputBI d = new DataOutputBI();
            d.setFile(arquivo);
            return d;
        } catch (IOException ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        } catch (ExceptionIO ex) {
            throw new ExceptionBuildBI("E.ERP.0747.003", ex);
        }
    }

    /**
     * Flattens nested collections. Each non-empty collection under a key not yet in keyCache has
     * its child maps merged with this map's entries and checked again. A map with no expanded
     * collection is added to ret as a final row. keyCache is shared by the whole recursion, so
     * each key is expanded only once.
     */
    private void checkFields(final Map mapInp, final List<Map> ret, final List keyCache) {
        boolean containsCollection = false;
        final Set keys = mapInp.keySet();
        for (Object key : keys) {
            Object found = mapInp.get(key);
            if (found instanceof Collection) {
                if (!((Collection) found).isEmpty()) {
                    if (!keyCache.contains(key)) {
                        keyCache.add(key);
                        addToMap(mapInp, (Collection) found, ret, keyCache);
                        containsCollection = true;
                    }
                }
            }
        }
        if (!containsCollection) {
            ret.add(mapInp);
        }
    }

    private void addToMap(final Map mapInp, final Collection<Map> collection, final List<Map> ret, final List keyCache) {
        for (Map map : collection) {
            // Parent entries overwrite child entries with the same key, and the parent's
            // collection is copied in too, but keyCache stops it from being expanded again.
            map.putAll(mapInp);
            checkFields(map, ret, keyCache);
        }
    }

    private void writeCabec(final List<Map> aux, final FileWriter out) throws IOException {
        // Each column is followed by ";", giving a line such as "a;b;".
        for (String str : cabecalho) {
            out.write(str);
            out.write(";");
        }
        out.write("\r\n");
    }

    private void writeOnFile(final List<Map> aux, final FileWriter out) throws IOException {
        // Null values leave an empty field. Values are written with String.valueOf without
        // quoting, so text containing ";" shifts the later fields.
        for (Map map : aux) {
            for (String key : cabecalho) {
                Object ob = map.get(key);
                if (ob != null) {
                    out.write(String.valueOf(ob));
                }
                out.write(";");
            }
            out.write("\r\n");
        }
    }

    private void createCabe(final List<Map> aux) {
        if (aux.isEmpty()) {
            return;
        }
        cabecalho = aux.get(0).keySet();
    }
}
