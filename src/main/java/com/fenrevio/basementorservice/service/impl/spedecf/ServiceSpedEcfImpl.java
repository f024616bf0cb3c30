/*
 * Exports a list of cash-book entries to a semicolon-separated temporary CSV file, and forwards
 * requests for L210, M300, M350, N500, N630, N650 and N670 record data to an injected component.
 * The export first turns each entry into an ordered map. It then takes the header from the first
 * map's keys and stores it in a field that every call shares. Finally it writes the header line
 * and one line per entry through a single writer.
 */
package com.fenrevio.basementorservice.service.impl.spedecf;

import com.fenrevio.basementor.model.vo.ParametrizacaoEcf;
import com.fenrevio.basementor.model.vo.SecfBaseCalculoCsllLucroReal;
import com.fenrevio.basementor.model.vo.SecfBaseCalculoIrpjLucroReal;
import com.fenrevio.basementor.model.vo.SecfCalculoCsllLucroReal;
import com.fenrevio.basementor.model.vo.SecfCalculoIrpjLucroReal;
import com.fenrevio.basementor.model.vo.SecfInfComposicaoCustosLucroReal;
import com.fenrevio.basementor.model.vo.SecfLancParteALacs;
import com.fenrevio.basementor.model.vo.SecfLancParteALalur;
import com.fenrevio.basementor.model.vo.SecfLivroCaixa;
import com.fenrevio.basementor.model.vo.SpedEcf;
import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoSpedEcfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSpedEcfImpl extends ServiceGenericEntityImpl<SpedEcf, Long, DaoSpedEcfImpl> {

    /**
     * Column names in the order they are written, read by both writer methods. The constructor
     * starts it empty, and each export with at least one entry replaces it with the first row's
     * key set.
     */
    private Set<String> cabecalho;

    @Autowired
    private SCompSpedEcf compSpedEcf;

    public ServiceSpedEcfImpl(DaoSpedEcfImpl genericDao) {
        super(genericDao);
        cabecalho = new HashSet<>();
    }

    @Override
    public DaoSpedEcfImpl getDao() {
        return super.getDao();
    }

    /**
     * The temp file and the writer are created outside the try, so a failure there propagates
     * unchanged. An IOException while writing is rethrown as a plain Exception with a fixed
     * message. One entry gives two lines: the header and that entry.
     */
    public File gerarArquivoPlanilha(List<SecfLivroCaixa> livroCaixa) throws Exception {
        List<Map> dadosResumidos = livroCaixaToMap(livroCaixa);
        // The name gets a generated part between the prefix and the .csv suffix. deleteOnExit
        // removes the file only when the JVM ends, so callers can still read it after return.
        File file = File.createTempFile("Bloco Q (Lucro Resumido)", ".csv");
        file.deleteOnExit();
        // FileWriter uses the platform default charset, which decides how accented headers such as
        // Histórico are encoded.
        FileWriter out = new FileWriter(file);
        try {
            // The header must be set before both writes, since both loop over it.
            criarCabecalho(dadosResumidos);
            escreverCabecalho(out);
            escreverConteudo(dadosResumidos, out);
        } catch (IOException ex) {
            throw new Exception("Erro ao exportar os dados!");
        } finally {
            // The nested finally makes close run even if flush throws.
            try {
                out.flush();
            } finally {
                out.close();
            }
        }
        return file;
    }

    private List<Map> livroCaixaToMap(List<SecfLivroCaixa> livroCaixa) {
        List<Map> dadosResumidos = new ArrayList<>();
        for (SecfLivroCaixa item : livroCaixa) {
            // LinkedHashMap keeps insertion order, which fixes the columns as Data, Nr Doc.,
            // Histórico, Vr. Entrada, Vr. Saída, Saldo Final.
            Map itemMap = new LinkedHashMap();
            itemMap.put("Data", item.getData());
            itemMap.put("Nr Doc.", item.getNrDoc());
            itemMap.put("Histórico", item.getHistorico());
            itemMap.put("Vr. Entrada", item.getValorEntrada());
            itemMap.put("Vr. Saída", item.getValorSaida());
            itemMap.put("Saldo Final", item.getSaldoFinal());
            dadosResumidos.add(itemMap);
        }
        return dadosResumidos;
    }

    private void criarCabecalho(List<Map> dados) {
        // With no entries the header is left as it was. On a fresh instance it is empty, so the
        // file holds only a line break.
        if (dados.isEmpty()) {
            return;
        }
        cabecalho = dados.get(0).keySet();
    }

    private void escreverConteudo(List<Map> dados, FileWriter out) throws IOException {
        for (Map item : dados) {
            // Cells are looked up by header key, and a null value leaves the cell empty. For
            // example, an entry without a document number writes two adjacent semicolons after the
            // date. Every cell, including the last, ends with a semicolon, and rows end with CRLF.
            for (String key : cabecalho) {
                Object ob = item.get(key);
                if (ob != null) {
                    out.write(String.valueOf(ob));
                }
                out.write(";");
            }
            out.write("\r\n");
        }
    }

    private void escreverCabecalho(FileWriter out) throws IOException {
        for (String item : cabecalho) {
            out.write(item);
            out.write(";");
        }
        out.write("\r\n");
    }

    /**
     * This method and the six below pass the declaration and its parameter list straight to the
     * component. They return its result unchanged and let any exception it throws pass through.
     */
    public List<SecfInfComposicaoCustosLucroReal> buscarDadosL210(
            SpedEcf spedEcf,
            List<ParametrizacaoEcf> listParametrizacaoEcf
    ) throws ExceptionInvalidData {
        return compSpedEcf.buscarDadosL210(spedEcf, listParametrizacaoEcf);
    }

    public List<SecfLancParteALalur> buscarDadosM300(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData, ExceptionIndiceEconomico {
        return compSpedEcf.buscarDadosM300(spedEcf, listParametrizacaoEcf);
    }

    public List<SecfLancParteALacs> buscarDadosM350(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData, ExceptionIndiceEconomico {
        return compSpedEcf.buscarDadosM350(spedEcf, listParametrizacaoEcf);
    }

    public List<SecfBaseCalculoIrpjLucroReal> buscarDadosN500(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        return compSpedEcf.buscarDadosN500(spedEcf, listParametrizacaoEcf);
    }

    public List<SecfCalculoIrpjLucroReal> buscarDadosN630(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        return compSpedEcf.buscarDadosN630(spedEcf, listParametrizacaoEcf);
    }

    public List<SecfBaseCalculoCsllLucroReal> buscarDadosN650(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        return compSpedEcf.buscarDadosN650(spedEcf, listParametrizacaoEcf);
    }

    public List<SecfCalculoCsllLucroReal> buscarDadosN670(SpedEcf spedEcf, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionInvalidData {
        return compSpedEcf.buscarDadosN670(spedEcf, listParametrizacaoEcf);
    }

}
