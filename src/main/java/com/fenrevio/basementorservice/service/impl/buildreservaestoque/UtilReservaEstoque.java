/*
 * Turns the quantities of an order's grade items into stock-centre transfers, so that stock is
 * moved from lots with open balances into a destination centre. Both public reservarEstoque
 * overloads gather quantities per grade and colour, ask getGradesLote to split each quantity
 * across lot balances from ServiceSaldoEstoque, and pass the resulting maps to
 * gerarTransferencias. That method merges the maps into the order's transfer list by source and
 * destination, then by product, then by grade and lot. Stock shortages collect in the instance's
 * warnings list, and type 0 turns any warning into an exception before the order's transfers are
 * replaced. One instance is meant for a single reservation, because its warnings are never
 * cleared.
 */
package com.fenrevio.basementorservice.service.impl.buildreservaestoque;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementorexceptions.exceptions.impl.reservaestoque.EnumExcepReservaEstoque;
import com.fenrevio.basementorexceptions.exceptions.impl.reservaestoque.ExceptionReservaEstoque;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoEstoque;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class UtilReservaEstoque {

    /**
     * Taken from the Spring context in the constructor, because this class is created with new and
     * not injected.
     */
    private ServiceSaldoEstoque serviceSaldoEstoque;
    /**
     * Accumulates shortage messages across every getGradesLote call made on this instance.
     */
    private List<String> warnings;

    public UtilReservaEstoque() {
        this.serviceSaldoEstoque = ConfApplicationContext.getBean(ServiceSaldoEstoque.class);
        this.warnings = new LinkedList<>();
    }

    /*
     * Compara as quantidades ja transferidas com as do pedido e ajusta as transferencias pela diferenca.
     * Tipo de reserva 0: bloqueia quando ha avisos de estoque.
     */
    public void reservarEstoque(Pedido pedidoNew, CentroEstoque destino, CentroEstoque origem, short tipoReserva, Pedido pedidoOld) throws ExceptionReservaEstoque {

        // When the order does not ask for a reservation, its transfers are replaced by an empty
        // list and nothing else runs.
        if (pedidoNew.getReservarEstoque() == null || !pedidoNew.getReservarEstoque().equals((short) 1)) {
            pedidoNew.setTransferencias(new ArrayList<TransferenciaCentroEstoque>());
            return;
        }

        // Maps each GradeCor's toString() to an ItemReserva. Grades whose toString() values are
        // equal share one entry.
        HashMap<String, Object> hash = new HashMap<>();
        if (pedidoNew.getTransferencias() == null) {
            pedidoNew.setTransferencias(new ArrayList<TransferenciaCentroEstoque>());
        }
        if (pedidoNew.getTransferencias() != null) {
            // First pass: adds up what the existing transfers already move per grade into qtdeOld.
            // For example, two transfer grades of 6 and 4 for one grade give qtdeOld 10.
            for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {
                for (ItemTransfCentroEstoque i : t.getItemTransfCentroEstoque()) {
                    for (GradeItemTransfCentroEstoque g : i.getGradeItemTransCentroEst()) {
                        String chave = g.getGradeCor().toString();
                        if (hash.get(chave) != null) {
                            ItemReserva itemReserva = (ItemReserva) hash.get(chave);
                            itemReserva.setQtdeOld(itemReserva.getQtdeOld() + g.getQuantidade());
                            itemReserva.setCentroEstoqueOrigem(i.getOrigem());
                            itemReserva.setGradeCor(g.getGradeCor());
                            hash.put(chave, itemReserva);
                        } else {
                            ItemReserva itemReserva = new ItemReserva();
                            itemReserva.setQtdeOld(g.getQuantidade());
                            itemReserva.setCentroEstoqueOrigem(i.getOrigem());
                            itemReserva.setGradeCor(g.getGradeCor());
                            hash.put(chave, itemReserva);
                        }
                    }
                }
            }
        }
        // Second pass: adds up the order's current quantities into qtdeNew. The source centre is
        // overwritten with the item's stock centre, so the last grade seen for a key decides it.
        for (ItemPedido i : pedidoNew.getItemPedido()) {
            for (GradeItemPedido g : i.getGradeItemPedido()) {
                String chave = g.getGradeCor().toString();
                if (hash.get(chave) != null) {
                    ItemReserva itemReserva = (ItemReserva) hash.get(chave);
                    itemReserva.setQtdeNew(itemReserva.getQtdeNew() + g.getQuantidade());
                    itemReserva.setCentroEstoqueOrigem(g.getItemPedido().getCentroEstoque());
                    itemReserva.setGradeCor(g.getGradeCor());
                    hash.put(chave, itemReserva);
                } else {
                    ItemReserva itemReserva = new ItemReserva();
                    itemReserva.setQtdeNew(g.getQuantidade());
                    itemReserva.setCentroEstoqueOrigem(g.getItemPedido().getCentroEstoque());
                    itemReserva.setGradeCor(g.getGradeCor());
                    hash.put(chave, itemReserva);
                }
            }
        }

        /**
         * Gerando Transferências *
         */
        Set set = hash.keySet();
        List<HashMap<String, Serializable>> gradesTrans = new ArrayList<>();
        for (Object o : set) {
            String chave = (String) o;
            ItemReserva i = (ItemReserva) hash.get(chave);
            // Growth: only the extra amount is drawn from lots. For example, old 10 and new 13
            // request 3 more units.
            if (i.getQtdeNew() > i.getQtdeOld()) {
                Double diferenca = i.getQtdeNew() - i.getQtdeOld();
                gradesTrans.addAll(getGradesLote(i.getGradeCor(), diferenca, pedidoNew.getEmpresa(), tipoReserva, i.getCentroEstoqueOrigem(), pedidoNew.getDataEmissao()));
                continue;
            }
            // Shrinkage: the surplus is taken off the existing transfer grades in list order. For
            // example, old grades 6 and 4 with new 2 give a surplus of 8. The 6 becomes 0 and
            // leaves 2, then the 4 becomes 2. Grades visited after the surplus reaches 0 keep
            // their quantities.
            if (i.getQtdeNew() < i.getQtdeOld()) {
                Double diferenca = i.getQtdeOld() - i.getQtdeNew();
                for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {
                    for (ItemTransfCentroEstoque it : t.getItemTransfCentroEstoque()) {
                        for (GradeItemTransfCentroEstoque g : it.getGradeItemTransCentroEst()) {
                            if (!g.getGradeCor().equals(i.getGradeCor())) {
                                continue;
                            }
                            Double qtde = g.getQuantidade();
                            if (qtde >= diferenca) {
                                g.setQuantidade(qtde - diferenca);
                                diferenca = 0.0;
                                continue;
                            }
                            g.setQuantidade(0.0);
                            diferenca = diferenca - qtde;
                        }

                    }
                }
            }
        }

        /**
         * Atualiza quantidades.
         */
        for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {
            for (ItemTransfCentroEstoque it : t.getItemTransfCentroEstoque()) {
                Double qtde = 0.0;
                for (GradeItemTransfCentroEstoque git : it.getGradeItemTransCentroEst()) {
                    qtde += git.getQuantidade();
                }
                it.setQuantidadeTotal(qtde);
            }
        }

        // Type 0 blocks the whole reservation if any grade had missing or insufficient stock. The
        // message lists every collected warning.
        if (warnings.size() > 0 && tipoReserva == 0) {
            throw new ExceptionReservaEstoque(EnumExcepReservaEstoque.ERRO_PROBLEMAS_RESERVA_ESTOQUE_BLOQUEIO, this.formatWarnings());
        }

        // With nothing to add, the adjusted existing transfers stay on the order as they are.
        if ((gradesTrans == null) || (gradesTrans.isEmpty())) {
            return;
        }

        pedidoNew.setTransferencias(gerarTransferencias(gradesTrans, destino, pedidoNew));
    }

    public void reservarEstoque(Pedido vo, CentroEstoque destino, CentroEstoque origem, short tipoReserva) throws ExceptionReservaEstoque {
        // Unlike the five-argument overload, this one empties the existing transfer list in place
        // instead of replacing it.
        if ((vo.getReservarEstoque() == null) || (vo.getReservarEstoque() != 1)) {
            vo.getTransferencias().clear();
            return;
        }
        if (vo.getTransferencias() == null) {
            vo.setTransferencias(new ArrayList<TransferenciaCentroEstoque>());
        }

        List<HashMap<String, Serializable>> gradesTrans = new ArrayList<>();
        List<HashMap<String, Object>> temp = new ArrayList<>();
        // Order grades are first merged by grade and by the item's stock centre, so each
        // combination is looked up against lot balances only once.
        for (ItemPedido i : vo.getItemPedido()) {
            for (GradeItemPedido g : i.getGradeItemPedido()) {
                if ((origem == null) && (i.getCentroEstoque() != null)) {
                    origem = i.getCentroEstoque();
                }
                addGradeTemp(temp, g, i);
            }
        }
        for (HashMap<String, Object> h : temp) {
            GradeCor gc = (GradeCor) h.get("gradeCor");
            CentroEstoque cc = (CentroEstoque) h.get("centroEstoque");
            Double quantidade = (Double) h.get("quantidade");
            gradesTrans.addAll(getGradesLote(gc, quantidade, vo.getEmpresa(), tipoReserva, cc, vo.getDataEmissao()));
        }
        if (warnings.size() > 0 && tipoReserva == 0) {
            throw new ExceptionReservaEstoque(EnumExcepReservaEstoque.ERRO_PROBLEMAS_RESERVA_ESTOQUE_BLOQUEIO, this.formatWarnings());
        }
        // New transfers are appended to the order's current list, because gerarTransferencias
        // writes into ped.getTransferencias().
        vo.setTransferencias(gerarTransferencias(gradesTrans, destino, vo));
    }

    private String formatWarnings() {
        // Each warning is followed by a newline, so the text ends with one. An empty list yields
        // an empty string.
        String st = "";
        for (String str : this.warnings) {
            st += str + "\n";
        }
        return st;
    }

    /**
     * Splits a requested quantity across lot balances in the order the stock service returns them.
     * The result holds one map per lot used, with the keys quantidade, loteFabricacao, gradeCor,
     * centroEstoque and valorUnitario.
     */
    private List<HashMap<String, Serializable>> getGradesLote(GradeCor grade, Double quantidade, Empresa emp, short tipoReserva, CentroEstoque origem, Date dataPedido) {
        List<HashMap<String, Serializable>> itens = new ArrayList<>();
        List<SaldoEstoqueGeral> saldosLotes;
        // Both branches call the same lookup. A null origem is passed on as null, leaving the
        // stock centre unfiltered.
        if (origem == null) {
            saldosLotes = findSaldosPorLotesFabricacaoAbertos(grade, emp, dataPedido, null);
        } else {
            saldosLotes = findSaldosPorLotesFabricacaoAbertos(grade, emp, dataPedido, origem);
        }
        // "No stock" is recorded whatever the reservation type, and the grade then contributes no
        // transfers.
        if (saldosLotes.isEmpty()) {
            this.warnings.add("Produto sem estoque: " + grade.getCor() + " / " + grade.getProdutoGrade().getProduto().getNome());
            return itens;
        }
        int i = 0;
        double qtdRemas = quantidade;
        // Example: a request of 10 against lots of 4 and 8 takes 4, then the remaining 6, and
        // stops. Against lots of 4 and 3 it takes 4 and 3, runs out of lots with 3 still missing,
        // and returns the partial 7.
        do {
            HashMap<String, Serializable> h = new HashMap<>();
            SaldoEstoqueGeral sal = saldosLotes.get(i);
            // A lot that cannot cover the remainder is taken in full. Otherwise only the remainder
            // is taken and the loop ends.
            if (qtdRemas > sal.getQuantidade()) {
                qtdRemas -= sal.getQuantidade();
                h.put("quantidade", sal.getQuantidade());
            } else {
                h.put("quantidade", qtdRemas);
                qtdRemas = 0;
            }
            h.put("loteFabricacao", sal.getLoteFabricacao());
            ((HashMap) h).put("gradeCor", grade);
            h.put("centroEstoque", sal.getCentroEstoque());
            // The lot's average value becomes the unit value of the transfer line.
            h.put("valorUnitario", sal.getValorMedio());
            itens.add(h);
            // The index only advances while quantity remains, because the && short-circuits. When
            // no lots are left, the partial result is returned.
            if ((qtdRemas > 0) && ((++i) >= saldosLotes.size())) {
                // Type 1 accepts a partial reservation silently. Other types record a shortage
                // warning.
                if (tipoReserva != 1) {
                    this.warnings.add("Produto sem estoque suficiente: " + grade.getCor() + " / " + grade.getProdutoGrade().getProduto().getNome());
                }
                return itens;
            }
        } while (qtdRemas > 0);

        return itens;
    }

    private List<TransferenciaCentroEstoque> gerarTransferencias(List<HashMap<String, Serializable>> gradesTrans, CentroEstoque centro, Pedido ped) {
        // Mutates and returns the order's own list, so callers that set it back onto the order
        // store the same list object.
        List<TransferenciaCentroEstoque> transf = ped.getTransferencias();
        for (HashMap<String, Serializable> h : gradesTrans) {
            addToTransferencia(centro, transf, ped, h);
        }
        return transf;
    }

    /**
     * Places one lot map into the matching transfer, item and grade-lot line, creating each level
     * only when no match exists.
     */
    private TransferenciaCentroEstoque addToTransferencia(CentroEstoque destino, List<TransferenciaCentroEstoque> transf, Pedido ped, HashMap<String, Serializable> h) {
        CentroEstoque origem = (CentroEstoque) h.get("centroEstoque");
        GradeCor gradeCor = (GradeCor) h.get("gradeCor");
        LoteFabricacao lote = (LoteFabricacao) h.get("loteFabricacao");
        Double quantidade = (Double) h.get("quantidade");
        Double valorUnitario = (Double) h.get("valorUnitario");

        TransferenciaCentroEstoque tr = getTransferencia(transf, origem, destino, ped);
        ItemTransfCentroEstoque it = getItemTransferencia(tr, gradeCor.getProdutoGrade().getProduto());
        getGradeItemTransfCentroEstoque(it, gradeCor, lote, quantidade, valorUnitario);

        return tr;
    }

    /**
     * Passes product, grade, company and stock centre twice each. The filters keep available
     * centres of their own type, lot-level balances with quantity above zero, and quantities only.
     */
    private List<SaldoEstoqueGeral> findSaldosPorLotesFabricacaoAbertos(GradeCor gradeCor, Empresa emp, Date dataPedido, CentroEstoque centroEstoque) {
        // The product is derived from the grade, and is null when the grade is null.
        Produto produto = gradeCor != null ? gradeCor.getProdutoGrade().getProduto() : null;
        return serviceSaldoEstoque.findSaldoGradeCentroEstoqueLoteLista(
                produto, produto, gradeCor, gradeCor, dataPedido, emp,
                emp, null, centroEstoque, centroEstoque, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                null, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD);
    }

    private TransferenciaCentroEstoque getTransferencia(List<TransferenciaCentroEstoque> transf, CentroEstoque origem, CentroEstoque destino, Pedido ped) {
        TransferenciaCentroEstoque tr = null;
        for (TransferenciaCentroEstoque tc : transf) {
            // A transfer is reused when both source and destination match. Order grades coming
            // from different lots in one centre therefore share one transfer.
            if (tc.getOrigem().equals(origem) && tc.getDestino().equals(destino)) {
                tr = tc;
                break;
            }
        }
        if (tr == null) {
            tr = new TransferenciaCentroEstoque();
            // The registration date is the current time, while the transfer date follows the
            // order's emission date.
            tr.setDataCadastro(new Date());
            tr.setDataTransferencia(ped.getDataEmissao());
            tr.setDestino(destino);
            tr.setEmpresa(ped.getEmpresa());
            tr.setPedido(ped);
            tr.setOrigem(origem);
            transf.add(tr);
        }
        return tr;
    }

    private ItemTransfCentroEstoque getItemTransferencia(TransferenciaCentroEstoque tr, Produto produto) {
        ItemTransfCentroEstoque it = null;
        for (ItemTransfCentroEstoque itAux : tr.getItemTransfCentroEstoque()) {
            // A transfer holds at most one item per product. Grades of the same product are
            // grouped under it.
            if (itAux.getProduto().equals(produto)) {
                it = itAux;
                break;
            }
        }
        if (it == null) {
            it = new ItemTransfCentroEstoque();
            it.setProduto(produto);
            it.setTransfCentroEstoque(tr);
            // A new item copies source and destination from its parent transfer.
            it.setDestino(tr.getDestino());
            it.setOrigem(tr.getOrigem());
            tr.getItemTransfCentroEstoque().add(it);

        }
        return it;
    }

    private GradeItemTransfCentroEstoque getGradeItemTransfCentroEstoque(ItemTransfCentroEstoque it, GradeCor gradeCor, LoteFabricacao lote, Double quantidade, Double valorUnitario) {
        GradeItemTransfCentroEstoque gr = null;
        for (GradeItemTransfCentroEstoque itAux : it.getGradeItemTransCentroEst()) {
            // A grade line is keyed by both grade and lot, so the same grade taken from two lots
            // gives two lines.
            if (itAux.getGradeCor().equals(gradeCor) && itAux.getLoteFabricacao().equals(lote)) {
                gr = itAux;
                break;
            }
        }
        if (gr == null) {
            gr = new GradeItemTransfCentroEstoque();
            gr.setDataTransferencia(it.getTransfCentroEstoque().getDataTransferencia());
            gr.setGradeCor(gradeCor);
            gr.setItemTransfCentroEst(it);
            gr.setLoteFabricacao(lote);
            it.getGradeItemTransCentroEst().add(gr);
        }
        // Quantities accumulate onto a line that is found, instead of replacing it.
        gr.setQuantidade(gr.getQuantidade() + quantidade);
        double total = 0.0;
        // The item total is rebuilt from all of its grade lines after each addition, which keeps
        // it equal to their sum.
        for (GradeItemTransfCentroEstoque g : it.getGradeItemTransCentroEst()) {
            total += g.getQuantidade();
        }
        it.setQuantidadeTotal(total);
        return gr;
    }

    private void addGradeTemp(List<HashMap<String, Object>> temp, GradeItemPedido g, ItemPedido i) {
        HashMap<String, Object> found = null;
        for (HashMap<String, Object> h : temp) {
            GradeCor gc = (GradeCor) h.get("gradeCor");
            CentroEstoque cc = (CentroEstoque) h.get("centroEstoque");

            // Stock centres match when both are equal, or when both the item's and the entry's
            // centre are null.
            boolean achou = (i.getCentroEstoque() != null && cc != null && cc.equals(i.getCentroEstoque())) || (i.getCentroEstoque() == null && cc == null);
            achou = achou && gc.equals(g.getGradeCor());

            if (achou) {
                found = h;
            }
        }
        // Example: two order grades of the same grade and centre with 2 and 3 units end as one
        // entry of 5.
        if (found == null) {
            found = new HashMap<>();
            found.put("gradeCor", g.getGradeCor());
            found.put("centroEstoque", i.getCentroEstoque());
            found.put("quantidade", g.getQuantidade());
            temp.add(found);
        } else {
            found.put("quantidade", (Double) found.get("quantidade") + g.getQuantidade());
        }
    }

    /**
     * Per-grade accumulator for the five-argument reservarEstoque. It compares what existing
     * transfers move (qtdeOld) with what the order now asks for (qtdeNew).
     */
    public class ItemReserva {

        private GradeCor gradeCor;
        private Double qtdeOld;
        private Double qtdeNew;
        private CentroEstoque centroEstoqueOrigem;

        /**
         * Both quantities start at 0.0, so the first addition in either pass works without a null
         * check.
         */
        public ItemReserva() {
            this.qtdeNew = 0.0;
            this.qtdeOld = 0.0;
        }

        public GradeCor getGradeCor() {
            return gradeCor;
        }

        public void setGradeCor(GradeCor gradeCor) {
            this.gradeCor = gradeCor;
        }

        public Double getQtdeOld() {
            return qtdeOld;
        }

        public void setQtdeOld(Double qtdeOld) {
            this.qtdeOld = qtdeOld;
        }

        public Double getQtdeNew() {
            return qtdeNew;
        }

        public void setQtdeNew(Double qtdeNew) {
            this.qtdeNew = qtdeNew;
        }

        public CentroEstoque getCentroEstoqueOrigem() {
            return centroEstoqueOrigem;
        }

        public void setCentroEstoqueOrigem(CentroEstoque centroEstoqueOrigem) {
            this.centroEstoqueOrigem = centroEstoqueOrigem;
        }

    }

}
