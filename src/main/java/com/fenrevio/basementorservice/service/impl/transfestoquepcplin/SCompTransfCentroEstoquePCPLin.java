/*
 * Builds stock-center transfers that move a production-line materials plan's items into its
 * reservation stock center. gerarTransferencias creates one TransfEstoquePCPLin for each
 * reservation group. For each flagged item, it draws the item's quantity from a fabrication-lot
 * balance fetched from the balance service. Fetched balances are cached in a list shared by all
 * groups and reduced as they are used, so later items see only what is left. Each draw lands in a
 * tree of transfer item, center transfer, product item and grade row, with one branch per origin
 * center; product totals are summed at the end. Nothing is saved here; results are only attached
 * to the groups.
 */
package com.fenrevio.basementorservice.service.impl.transfestoquepcplin;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.planejamentolinhaproducao.materiais.EnumTipoGrupoPlanejamentoMateriaisLin;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.GrupoPlanejamentoMateriaisLin;
import com.fenrevio.basementor.model.vo.ItemMaterialPlanejLin;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.PlanejProdLinProdPrevConsProd;
import com.fenrevio.basementor.model.vo.PlanejamentoMateriaisProdLin;
import com.fenrevio.basementor.model.vo.TransfEstoquePCPLin;
import com.fenrevio.basementor.model.vo.TransfEstoquePCPLinItem;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * Componente para gerar transferencias de centro de estoque
 */
@Component
public class SCompTransfCentroEstoquePCPLin extends ServiceGenericImpl {

    @Autowired
    private ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    @Autowired
    private ServiceCentroEstoqueImpl serviceCentroEstoque;
    @Autowired
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao;


    /**
     * Does nothing unless the plan allows the reservation to be released.
     */
    public void gerarTransferencias(PlanejamentoMateriaisProdLin planejamento) throws ExceptionInvalidData {

        if (!isAffimative(planejamento.getLiberarReserva())) {
            return;
        }

        // Shared across all groups. The same product and color appearing in two groups draws from
        // one reduced balance instead of fetching the full stock twice.
        List<SaldoEstoqueGeralBasico> saldosUtilizados = new ArrayList<>();

        for (GrupoPlanejamentoMateriaisLin grupo : planejamento.getGruposPlanejMat()) {

            // Only RESERVA groups that have items get a transfer; other groups are left untouched.
            if (TMethods.isEquals(grupo.getTipo(), EnumTipoGrupoPlanejamentoMateriaisLin.RESERVA.getValue())) {
                if (isWithData(grupo.getItensMateriaisPlanejLin())) {

                    List<TransfEstoquePCPLinItem> itens = new ArrayList<>();
                    TransfEstoquePCPLin transf = buildTransfEstoquePCPLin(planejamento, grupo);

                    for (ItemMaterialPlanejLin itemMaterial : grupo.getItensMateriaisPlanejLin()) {
                        reservarEstoque(
                                transf,
                                itemMaterial,
                                saldosUtilizados,
                                itens,
                                planejamento.getCentroEstoque(),
                                planejamento.getEmpresa()
                        );
                    }
                    // Totals are computed only after every item has been processed, because one
                    // grade row can accumulate quantity over several draws.
                    atualizaTotalizadores(itens);
                    transf.setTransferencias(itens);
                    // The transfer is only attached to the group; persisting it is left to the
                    // caller.
                    grupo.setTransfEstoquePCPLinReserva(transf);
                }
            }
        }
    }

    /**
     * The destination is always the plan's stock center, and the description comes from the
     * group's observation.
     */
    private TransfEstoquePCPLin buildTransfEstoquePCPLin(PlanejamentoMateriaisProdLin planejamento, GrupoPlanejamentoMateriaisLin grupo) {
        TransfEstoquePCPLin transf = new TransfEstoquePCPLin();
        transf.setDataCadastro(new Date());
        transf.setEmpresa(planejamento.getEmpresa());
        transf.setDescricao(grupo.getObservacao());
        transf.setCentroEstoqueReserva(planejamento.getCentroEstoque());
        transf.setGrupoPlanejamentoMateriais(grupo);
        return transf;
    }

    /**
     * Reserves one item's quantity and records any shortfall on the transfer's system observation.
     */
    private void reservarEstoque(TransfEstoquePCPLin transf, ItemMaterialPlanejLin itemMaterial,
                                 List<SaldoEstoqueGeralBasico> saldosUtilizados,
                                 List<TransfEstoquePCPLinItem> itens, CentroEstoque reserva, Empresa emp) {

        PlanejProdLinProdPrevConsProd p = itemMaterial.getPrevisaoConsProduto();
        // Items whose forecast is not flagged for reservation are skipped without any message.
        if (!isAffimative(p.getEnviarParaReserva())) {
            return;
        }

        Double qtdReservaBase = itemMaterial.getQuantidade();
        Double qtdReserva = qtdReservaBase;
        GradeCor gc = p.getGradeCor();

        SaldoEstoqueGeralBasico saldo;
        // On a cache miss, a single balance is queried for this product and color as of now. The
        // query uses the fabrication-lot balance type, quantity above zero, available centers and
        // own centers only.
        Optional<SaldoEstoqueGeralBasico> opt = getSaldoInCash(saldosUtilizados, p);
        if (opt.isEmpty()) {
            saldo = serviceSaldoEstoque.findSaldoGradeCor(
                    p.getGradeCor().getProdutoGrade().getProduto(),
                    p.getGradeCor(),
                    new Date(),
                    emp,
                    EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                    EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0,
                    EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO,
                    EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL,
                    EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                    null
            );
        } else {
            saldo = opt.get();
        }

        // A null balance means no stock, so the full quantity stays unreserved. Only newly fetched
        // balances are added to the cache; reused ones are already in it.
        if (isNotNull(saldo)) {
            qtdReserva = addReserva(transf, qtdReserva, gc, saldo, itens, reserva, emp);
            if (opt.isEmpty()) {
                saldosUtilizados.add(saldo);
            }
        }

        // Each short item overwrites the observation, so only the last shortfall in a group
        // remains. For example, needing 10 with 6 available leaves 4, and the message shows 10 and
        // 4.
        if (qtdReserva > 0) {
            transf.setObservacaoSistema(
                    MessagesBaseMentor.getMsg("naoFoiPossivelReservarQuantidadeItem", new Object[]{
                            gc.getProdutoGrade().getProduto().getIdentificador(),
                            gc.getProdutoGrade().getProduto().getCodigoAuxiliar(),
                            gc.getProdutoGrade().getProduto().getNome(),
                            String.valueOf(qtdReservaBase),
                            String.valueOf(qtdReserva)
                    })
            );
        }
    }

    /**
     * A cached balance matches on product identifier and grade-color identifier; the first match
     * wins.
     */
    private Optional<SaldoEstoqueGeralBasico> getSaldoInCash(List<SaldoEstoqueGeralBasico> saldos, PlanejProdLinProdPrevConsProd p) {
        return saldos
                .stream()
                .filter(i ->
                        isEquals(i.getIdProduto(), p.getGradeCor().getProdutoGrade().getProduto().getIdentificador())
                                && isEquals(i.getIdGradeCor(), p.getGradeCor().getIdentificador())
                ).findFirst();
    }

    /**
     * Returns the quantity still missing and reduces the cached balance in place. With balance 8
     * and need 5, it draws 5 and leaves 3. With balance 5 and need 5, it takes the else branch,
     * draws 5 and leaves 0. With balance 3 and need 5, it draws 3 and returns 2. A null balance
     * counts as 0, so a zero-quantity grade row is still touched.
     */
    private Double addReserva(TransfEstoquePCPLin transf, Double qtdReserva, GradeCor gc, SaldoEstoqueGeralBasico saldo,
                              List<TransfEstoquePCPLinItem> itens, CentroEstoque reserva, Empresa emp) {

        Double saldoQtd = ToolNumber.asZeroIfNull(saldo.getQuantidade());
        double aux;
        if (saldoQtd > qtdReserva) {
            // subtrai do saldo a quantidade reservada
            aux = 0.0;
            getTransfEstoquePCPLin(transf, gc, itens, saldo, reserva, emp, qtdReserva);
            saldo.setQuantidade(saldoQtd - qtdReserva);

        } else {
            getTransfEstoquePCPLin(transf, gc, itens, saldo, reserva, emp, saldoQtd);
            // retorna a quantidade restante que não conseguiu reservar
            aux = qtdReserva - saldoQtd;
            saldo.setQuantidade(0.0);

        }
        return aux;
    }

    private void getTransfEstoquePCPLin(TransfEstoquePCPLin transf, GradeCor gc,
                                        List<TransfEstoquePCPLinItem> itens,
                                        SaldoEstoqueGeralBasico saldo, CentroEstoque reserva, Empresa emp, Double qtd) {

        // Missing lot or center identifiers become 0L before the lookups.
        Long idLoteFabN = saldo.getIdLoteFabricacao();
        Long idLoteFab = idLoteFabN != null ? idLoteFabN : 0L;
        Long idCentroEstoqueN = saldo.getIdCentroEstoque();
        Long idCentroEstoque = idCentroEstoqueN != null ? idCentroEstoqueN : 0L;

        CentroEstoque origem = serviceCentroEstoque.get(idCentroEstoque);

        TransfEstoquePCPLinItem transfItem = null;
        TransferenciaCentroEstoque transfEst = null;
        ItemTransfCentroEstoque item = null;
        GradeItemTransfCentroEstoque grade = null;

        // Looks for an existing branch with the same origin center, then a product item with the
        // same product, then a grade row with the same color and fabrication lot.
        for (TransfEstoquePCPLinItem aux : itens) {
            if (isEquals(aux.getCentroEstoqueOrin(), origem)) {
                transfItem = aux;
                transfEst = aux.getTransferenciaCentroEst();
                for (ItemTransfCentroEstoque itensTransf : aux.getTransferenciaCentroEst().getItemTransfCentroEstoque()) {
                    if (isEquals(itensTransf.getProduto(), gc.getProdutoGrade().getProduto())) {
                        item = itensTransf;
                        for (GradeItemTransfCentroEstoque gr : itensTransf.getGradeItemTransCentroEst()) {
                            if (
                                    isEquals(gr.getGradeCor(), gc) &&
                                            isNotNull(gr.getLoteFabricacao()) &&
                                            isEquals(gr.getLoteFabricacao().getIdentificador(), idLoteFab)) {
                                grade = gr;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Each missing level is built and attached to its parent. A later draw with the same
        // origin, product, color and lot therefore adds to the same grade row instead of creating
        // a new one.
        if (isNull(transfItem)) {
            transfItem = buildTransfEstoquePCPLinItem(reserva, origem);
            itens.add(transfItem);
        }

        if (isNull(transfEst)) {
            transfEst = buildTransferenciaCentroEstoque(reserva, origem, emp);
            transfItem.setTransferenciaCentroEst(transfEst);
        }

        if (isNull(item)) {
            item = buildItemTransfCentroEstoque(reserva, origem, gc, transfEst);
            transfEst.getItemTransfCentroEstoque().add(item);
        }

        if (isNull(grade)) {
            grade = buildGradeItemTransfCentroEstoque(transfEst, item, gc);
            item.getGradeItemTransCentroEst().add(grade);
        }

        // The back-reference to the plan transfer is set again on every call, whether the branch
        // is new or reused.
        transfItem.setTransfEstoquePCPLin(transf);

        // The quantity is added to any value already on the grade row.
        grade.setLoteFabricacao(serviceLoteFabricacao.get(idLoteFab));
        // For example, two draws of 4 and 3 from the same lot leave the row at 7.
        grade.setQuantidade(ToolNumber.asZeroIfNull(grade.getQuantidade()) + qtd);
    }

    /**
     * The destination is the reservation center and the origin is the balance's center.
     */
    private TransfEstoquePCPLinItem buildTransfEstoquePCPLinItem(CentroEstoque reserva, CentroEstoque origem) {
        TransfEstoquePCPLinItem transfItem = new TransfEstoquePCPLinItem();
        transfItem.setCentroEstoqueDest(reserva);
        transfItem.setCentroEstoqueOrin(origem);
        return transfItem;
    }

    /**
     * Both the registration date and the transfer date are set to now, and the product-item list
     * starts empty so later draws can append to it.
     */
    private TransferenciaCentroEstoque buildTransferenciaCentroEstoque(CentroEstoque reserva, CentroEstoque origem, Empresa empresa) {
        TransferenciaCentroEstoque transfEst = new TransferenciaCentroEstoque();
        transfEst.setDataCadastro(new Date());
        transfEst.setDataTransferencia(new Date());
        transfEst.setDestino(reserva);
        transfEst.setOrigem(origem);
        transfEst.setEmpresa(empresa);
        transfEst.setItemTransfCentroEstoque(new ArrayList<>());
        return transfEst;
    }

    /**
     * The item is linked to its center transfer and starts with an empty grade list.
     */
    private ItemTransfCentroEstoque buildItemTransfCentroEstoque(CentroEstoque reserva, CentroEstoque origem, GradeCor gc, TransferenciaCentroEstoque transfEst) {
        ItemTransfCentroEstoque item = new ItemTransfCentroEstoque();
        item.setDestino(reserva);
        item.setOrigem(origem);
        item.setProduto(gc.getProdutoGrade().getProduto());
        item.setTransfCentroEstoque(transfEst);
        item.setGradeItemTransCentroEst(new ArrayList<>());
        return item;
    }

    /**
     * The grade row copies the date, origin, destination and company from its parents, so it
     * always agrees with them. Its quantity and lot are filled in by the caller.
     */
    private GradeItemTransfCentroEstoque buildGradeItemTransfCentroEstoque(TransferenciaCentroEstoque transfEst, ItemTransfCentroEstoque item, GradeCor gc) {
        GradeItemTransfCentroEstoque grade = new GradeItemTransfCentroEstoque();
        grade.setDataTransferencia(transfEst.getDataTransferencia());
        grade.setGradeCor(gc);
        grade.setItemTransfCentroEst(item);
        grade.setOrigem(item.getOrigem());
        grade.setDestino(item.getDestino());
        grade.setEmpresa(transfEst.getEmpresa());
        return grade;
    }

    /**
     * Sums each product item's grade-row quantities into its total; for example, rows of 5 and 3
     * give 8. Center transfers that are missing or have no product items are skipped.
     */
    private void atualizaTotalizadores(List<TransfEstoquePCPLinItem> itens) {
        if (TMethods.isWithData(itens)) {
            for (TransfEstoquePCPLinItem aux : itens) {
                if (
                        TMethods.isNotNull(aux.getTransferenciaCentroEst()) &&
                                TMethods.isWithData(aux.getTransferenciaCentroEst().getItemTransfCentroEstoque())) {
                    for (ItemTransfCentroEstoque itensTransf : aux.getTransferenciaCentroEst().getItemTransfCentroEstoque()) {
                        double qtdTotal = 0.0;
                        for (GradeItemTransfCentroEstoque gr : itensTransf.getGradeItemTransCentroEst()) {
                            qtdTotal += gr.getQuantidade();
                        }
                        itensTransf.setQuantidadeTotal(qtdTotal);
                    }
                }
            }
        }
    }

}
