/*
 * Totals the grade quantities of a WMS stock entry's origin document, and of the entry itself,
 * into per-grade and optionally per-lot totals keyed by Chave. totaisOrigem picks a single origin
 * document by a fixed precedence and passes each of its grade lines to somar. somar accumulates
 * quantity, weights and volume into a LinkedHashMap, so rows keep the order in which keys first
 * appear. getResumoItensDiferenca builds the entry side the same way and matches keys, which only
 * line up because both sides use the same porLote flag.
 */
package com.fenrevio.basementor.rules.totalizadoresitemgrade.impl;

import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.GradeItemImpSaldo;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ImplantacaoSaldos;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemImplantaSaldo;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoque;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoqueItem;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemDiferencas;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemGradeLoteFabricacao;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Component;

/**
 * Totals of a WMS stock entry against the document it comes from (production notice, third-party
 * or own invoice, balance implantation or stock-centre transfer), by grade and production lot.
 */
@Component
public class RulesWmsEntradaProdutos {

    /**
     * Totals of the origin document of the entry by grade and lot (quantity, net weight = product
     * unit weight x quantity, gross weight = (unit weight + packaging weight) x quantity, volume =
     * product unit volume x quantity), in the order they first appear. Empty when the entry has
     * no origin document.
     */
    public List<TotalItemGradeLoteFabricacao> getResumoItens(WmsEntradaEstoque wmsEntradaEstoque) {
        // porLote is true here, so rows are always split by lot. The map values are copied into a
        // new list that is independent of the map.
        return new ArrayList<>(totaisOrigem(wmsEntradaEstoque, true).values());
    }

    /**
     * Origin totals against the totals of the entry's own grades. With porLote the rows are by
     * grade and lot, otherwise by grade only (lot left empty). Each row has the origin quantity,
     * the entry quantity and their difference; a grade present on one side only is compared with
     * zero.
     */
    public List<TotalItemDiferencas<TotalItemGradeLoteFabricacao>> getResumoItensDiferenca(WmsEntradaEstoque wmsEntradaEstoque, boolean porLote) {
        Map<Chave, TotalItemGradeLoteFabricacao> origem = totaisOrigem(wmsEntradaEstoque, porLote);
        // The entry side is built with the same somar and the same porLote as the origin side, so
        // its keys compare equal to the origin keys.
        Map<Chave, TotalItemGradeLoteFabricacao> destino = new LinkedHashMap<>();
        for (WmsEntradaEstoqueItem item : wmsEntradaEstoque.getItens()) {
            for (WmsEntradaEstoqueGrade grade : item.getGrades()) {
                // With porLote false the lot is null, so every lot of one grade falls into a
                // single key.
                somar(destino, item.getProduto(), grade.getGradeCor(), porLote ? grade.getLoteFabricacao() : null, grade.getQuantidade());
            }
        }
        List<TotalItemDiferencas<TotalItemGradeLoteFabricacao>> ret = new ArrayList<>();
        // Origin rows come first in origin order, then the rows found only in the entry. Example:
        // origin A=10, entry A=8 and B=2 gives (A, 10, 8, diff 2) and then (B, 0, 2, diff -2).
        for (Map.Entry<Chave, TotalItemGradeLoteFabricacao> e : origem.entrySet()) {
            TotalItemGradeLoteFabricacao dest = destino.get(e.getKey());
            // The row's source is the origin total, so its weights and volume come from the origin
            // side only.
            ret.add(new TotalItemDiferencas<>(e.getValue(), e.getValue().getQuantidadeTotal(), dest == null ? 0.0 : dest.getQuantidadeTotal()));
        }
        for (Map.Entry<Chave, TotalItemGradeLoteFabricacao> e : destino.entrySet()) {
            // The lookup relies on Chave.equals and hashCode, so the same grade loaded as
            // different instances still matches by identifier.
            if (!origem.containsKey(e.getKey())) {
                ret.add(new TotalItemDiferencas<>(e.getValue(), 0.0, e.getValue().getQuantidadeTotal()));
            }
        }
        return ret;
    }

    /**
     * Only the first non-null document in the if-chain is summed; any later document set on the
     * same entry is ignored. With none set, the map stays empty.
     */
    private Map<Chave, TotalItemGradeLoteFabricacao> totaisOrigem(WmsEntradaEstoque w, boolean porLote) {
        Map<Chave, TotalItemGradeLoteFabricacao> totais = new LinkedHashMap<>();
        ComunicadoProducao comunicado = w.getComunicadoProducao();
        NotaFiscalTerceiros nft = w.getNotaFiscalTerceiros();
        NotaFiscalPropria nfp = w.getNotaFiscalPropria();
        ImplantacaoSaldos imp = w.getImplantacaoSaldos();
        TransferenciaCentroEstoque transf = w.getTransferenciaEstEntrada();
        // Precedence: production notice, then third-party invoice, then own invoice, then balance
        // implantation, then stock-centre transfer.
        if (comunicado != null) {
            for (ItemComunicadoProducao item : comunicado.getItemComunicadoProducao()) {
                for (GradeItemComunicadoProducao g : item.getGradeItemComunicadoProducao()) {
                    somar(totais, item.getProduto(), g.getGradeCor(), porLote ? g.getLoteFabricacao() : null, g.getQuantidade());
                }
            }
        } else if (nft != null) {
            for (ItemNotaTerceiros item : nft.getItemNotaTerceiros()) {
                for (GradeItemNotaTerceiros g : item.getGrade()) {
                    somar(totais, item.getProduto(), g.getGradeCor(), porLote ? g.getLoteFabricacao() : null, g.getQuantidade());
                }
            }
        } else if (nfp != null) {
            for (ItemNotaFiscalPropria item : nfp.getItensNotaPropria()) {
                for (GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
                    somar(totais, item.getProduto(), g.getGradeCor(), porLote ? g.getLoteFabricacao() : null, g.getQuantidade());
                }
            }
        } else if (imp != null) {
            for (ItemImplantaSaldo item : imp.getItemImplantaSaldo()) {
                for (GradeItemImpSaldo g : item.getGradeItem()) {
                    somar(totais, item.getProduto(), g.getGradeCor(), porLote ? g.getLoteFabricacao() : null, g.getQuantidade());
                }
            }
        } else if (transf != null) {
            for (ItemTransfCentroEstoque item : transf.getItemTransfCentroEstoque()) {
                for (GradeItemTransfCentroEstoque g : item.getGradeItemTransCentroEst()) {
                    somar(totais, item.getProduto(), g.getGradeCor(), porLote ? g.getLoteFabricacao() : null, g.getQuantidade());
                }
            }
        }
        return totais;
    }

    /**
     * A null quantity counts as zero, but the key is still created, so such a grade yields a row
     * of zeros. With a null product the quantity is summed but weights and volume are not.
     * Example: unit weight 2.0, packaging 0.5, volume 0.01, quantity 4 gives net 8.0, gross 10.0
     * and volume 0.04.
     */
    private static void somar(Map<Chave, TotalItemGradeLoteFabricacao> totais, Produto produto, GradeCor gradeCor, LoteFabricacao lote, Double quantidade) {
        double qtd = quantidade == null ? 0.0 : quantidade;
        // The stored total keeps the first GradeCor and lot instances seen; later instances with
        // the same identifiers add into it.
        TotalItemGradeLoteFabricacao t = totais.computeIfAbsent(new Chave(gradeCor, lote), k -> new TotalItemGradeLoteFabricacao(gradeCor, lote));
        t.setQuantidadeTotal(t.getQuantidadeTotal() + qtd);
        if (produto != null) {
            double pesoUnit = produto.getPesoUnitario() == null ? 0.0 : produto.getPesoUnitario();
            double pesoEmb = produto.getPesoEmbalagem() == null ? 0.0 : produto.getPesoEmbalagem();
            double volume = produto.getVolume() == null ? 0.0 : produto.getVolume();
            t.setPesoLiquido(t.getPesoLiquido() + pesoUnit * qtd);
            t.setPesoBruto(t.getPesoBruto() + (pesoUnit + pesoEmb) * qtd);
            t.setVolumeTotal(t.getVolumeTotal() + volume * qtd);
        }
    }

    /**
     * Grade and lot, compared by their identifiers (the same record may come as different
     * instances from the origin document and from the entry); records not saved yet compare by
     * instance.
     */
    private static final class Chave {
        private final GradeCor grade;
        private final LoteFabricacao lote;

        Chave(GradeCor grade, LoteFabricacao lote) {
            this.grade = grade;
            this.lote = lote;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Chave)) {
                return false;
            }
            Chave c = (Chave) o;
            // Both grade and lot must match. Each side compares by identifier when both
            // identifiers are set and by reference otherwise, so two null lots are equal, while a
            // saved record and an unsaved copy of it are not.
            return mesmo(grade, grade == null ? null : grade.getIdentificador(), c.grade, c.grade == null ? null : c.grade.getIdentificador())
                    && mesmo(lote, lote == null ? null : lote.getIdentificador(), c.lote, c.lote == null ? null : c.lote.getIdentificador());
        }

        @Override
        public int hashCode() {
            // The hash uses only the grade, so keys that differ only by lot share a bucket. It
            // stays consistent with equals because equal keys always have equal grade identifiers
            // or the same grade instance.
            return grade == null ? 0 : grade.getIdentificador() != null ? grade.getIdentificador().hashCode() : System.identityHashCode(grade);
        }

        private static boolean mesmo(Object a, Long idA, Object b, Long idB) {
            // Falls back to reference equality whenever either identifier is null, including when
            // both objects are null.
            return idA != null && idB != null ? idA.equals(idB) : a == b;
        }
    }
}
