/*
 * Caches stock balances by colour grade and stock centre, so that a production cell's balances can
 * be read and drawn down in memory. Callers record which cell and grade pairs have already been
 * fetched (addCelularGradePesquisada, celulaGradeJaPesquisada), load balances with addSaldos, read
 * them back for a cell with getSaldoCache, and consume them with usarSaldo. Every lookup goes
 * through a string key built from identifiers.
 */
package com.fenrevio.basementorservice.components.requisicao.auxcomp;

import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.CelulaProdCentroEstoque;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CacheSaldoProduto {

    /**
     * Holds keys in the form celula:<id>|-|grade:<id>. These only mark pairs as already fetched
     * and hold no balances.
     */
    private Set<String> celulasGradesPesquisadas = new HashSet<>();
    /**
     * Raw map from a grade and stock-centre key to the mutable list of balances for that pair. The
     * lists are created on demand by getSaldosCentroEstoqueGrade.
     */
    private HashMap cache = new HashMap();
    /**
     * Holds the lot, grade and stock-centre keys of balances already stored, so a balance loaded
     * twice is kept only once.
     */
    private Set<String> combinacaoSaldo = new HashSet<>();

    public void addCelularGradePesquisada(CelulaProdutiva celulaProdutiva, GradeCor gc) {
        String key = getKeyCelulaGrade(celulaProdutiva, gc);
        celulasGradesPesquisadas.add(key);
    }

    public Boolean celulaGradeJaPesquisada(CelulaProdutiva celulaProdutiva, GradeCor gc) {
        String key = getKeyCelulaGrade(celulaProdutiva, gc);
        return celulasGradesPesquisadas.contains(key);
    }

    public void addSaldos(GradeCor grade, List<SaldoEstoqueGeralBasico> newSaldos, CelulaProdutiva celulaProdutiva) {
        for (SaldoEstoqueGeralBasico s : newSaldos) {
            String key = getKeySaldoGradeCentroEstoqueLote(s);
            // If the key is already present, the new record is ignored, so the balance loaded
            // first stays in use, including any reduction made by usarSaldo. The keys come from
            // the balance's own ids.
            if (!combinacaoSaldo.contains(key)) {
                combinacaoSaldo.add(key);
                String keyGradeCettroEstoque = getKeyCentroEstoqueGrade(s.getIdGradeCor(), s.getIdCentroEstoque());
                List<SaldoEstoqueGeralBasico> saldos = getSaldosCentroEstoqueGrade(keyGradeCettroEstoque);
                saldos.add(s);
            }
        }
    }

    /**
     * Gathers the grade's balances across each stock centre linked to the cell. The set drops
     * repeated centres, so no list is added twice. The returned balances are the shared cached
     * objects, so changes made through usarSaldo show up in later reads.
     */
    public List<SaldoEstoqueGeralBasico> getSaldoCache(GradeCor grade, CelulaProdutiva celulaProdutiva) {
        Set<String> keysCelulaGrade = new HashSet<>();
        for (CelulaProdCentroEstoque ce : celulaProdutiva.getCentroEstoque()) {
            // Reading creates empty cache entries for pairs that were never loaded.
            keysCelulaGrade.add(getKeyCentroEstoqueGrade(grade, ce.getCentroEstoque()));
        }
        List<SaldoEstoqueGeralBasico> list = new ArrayList<>();
        for (String keyGradeCettroEstoque : keysCelulaGrade) {
            List<SaldoEstoqueGeralBasico> listAux = getSaldosCentroEstoqueGrade(keyGradeCettroEstoque);
            list.addAll(listAux);
        }
        return list;
    }

    /**
     * Changes the cached balance in place. The result passes through arrredondarNumero with 6 and
     * can go negative.
     */
    public void usarSaldo(SaldoEstoqueGeralBasico s, Double qtd) {
        s.setQuantidade(ToolFormatter.arrredondarNumero(s.getQuantidade() - qtd, 6));
    }

    private List<SaldoEstoqueGeralBasico> getSaldosCentroEstoqueGrade(String key) {
        List<SaldoEstoqueGeralBasico> list = (List<SaldoEstoqueGeralBasico>) cache.get(key);
        if (ToolMethods.isNull(list)) {
            list = new ArrayList<>();
            cache.put(key, list);
        }
        return list;
    }

    private String getKeyCentroEstoqueGrade(GradeCor g, CentroEstoque ce) {
        return getKeyCentroEstoqueGrade(g.getIdentificador(), ce.getIdentificador());
    }

    /**
     * Example: grade 7 and centre 3 give grade:7|-|centro-estoque:3. A null id is appended as the
     * text null.
     */
    private String getKeyCentroEstoqueGrade(Long g, Long ce) {
        StringBuilder sb = new StringBuilder();
        sb.append("grade:").append(g);
        sb.append("|-|");
        sb.append("centro-estoque:").append(ce);

        return sb.toString();
    }

    /**
     * Example: lot 5, grade 7 and centre 3 give lote:5|-|grade:7|-|centro-estoque:3, so balances
     * that differ only by lot are stored separately.
     */
    private String getKeySaldoGradeCentroEstoqueLote(SaldoEstoqueGeralBasico s) {
        StringBuilder sb = new StringBuilder();
        sb.append("lote:").append(s.getIdLoteFabricacao());
        sb.append("|-|");
        sb.append("grade:").append(s.getIdGradeCor());
        sb.append("|-|");
        sb.append("centro-estoque:").append(s.getIdCentroEstoque());
        return sb.toString();
    }

    private String getKeyCelulaGrade(CelulaProdutiva celulaProdutiva, GradeCor gc) {
        StringBuilder sb = new StringBuilder();
        sb.append("celula:").append(celulaProdutiva.getIdentificador());
        sb.append("|-|");
        sb.append("grade:").append(gc.getIdentificador());
        return sb.toString();
    }
}
