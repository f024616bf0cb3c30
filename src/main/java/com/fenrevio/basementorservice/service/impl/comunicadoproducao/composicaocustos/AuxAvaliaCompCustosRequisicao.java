/*
 * Builds and prices cost-composition entries from stock requisitions or from requisition event
 * records, merging them into the list given to the constructor, which is edited in place and also
 * returned. Each source line is matched against that list by grade/colour id, stock centre id and
 * calendar day. A match has its quantity increased; otherwise a new entry is created and appended.
 * Matched entries are then priced with the stock service's average price for their product at
 * their reference date, and entries whose grade/colour no source line touched are removed.
 */
package com.fenrevio.basementorservice.service.impl.comunicadoproducao.composicaocustos;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemComposicaoCusto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux.VOProdutosRequisicaoEvt;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxAvaliaCompCustosRequisicao extends AuxBaseAvaliaCompCustos {

    /**
     * Caller's list, changed by both public methods: entries are appended, updated and removed,
     * and this same instance is returned.
     */
    private final List<ItemComposicaoCusto> itensComposicaoCusto;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    private final ServiceGradeCorImpl serviceGradeCorImpl;
    private final ServiceCentroEstoqueImpl serviceCentroEstoqueImpl;

    public AuxAvaliaCompCustosRequisicao(List<ItemComposicaoCusto> aux, ServiceSaldoEstoqueImpl serviceSaldoEstoque,
                                         ServiceGradeCorImpl serviceGradeCorImpl, ServiceCentroEstoqueImpl serviceCentroEstoqueImpl) {
        this.itensComposicaoCusto = aux;
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.serviceCentroEstoqueImpl = serviceCentroEstoqueImpl;
    }

    /**
     * Returns the shared list unchanged when requisicoes is null. Otherwise it folds every
     * requisition item into the list, prices the entries it touched and prunes the entries it did
     * not touch.
     */
    public List<ItemComposicaoCusto> getItemCompCustoRequisicao(List<Requisicao> requisicoes, ItemComunicadoProducao it, Date data) {
        if (requisicoes == null) {
            return itensComposicaoCusto;
        }
        // Collects each entry touched in this call. An entry hit by several grade lines appears
        // once per hit, so it may be priced more than once.
        List<ItemComposicaoCusto> todosItensProcessados = new LinkedList<>();
        //Irá processar todos os itens de cada requisição;
        for (Requisicao requisicao : requisicoes) {
            for (ItemRequisicao ir : requisicao.getItensRequisicao()) {
                // The requisition's own date becomes the match key and the reference date for its
                // items.
                availaCustosItem(requisicao.getEmpresa(), requisicao.getDataRequisicao(), ir, it, todosItensProcessados);
            }
        }
        for (ItemComposicaoCusto io : todosItensProcessados) {
            Double valor = serviceSaldoEstoque.findPrecoMedioProduto(
                    io.getProduto(),
                    io.getEmpresa(),
                    io.getDataReferencia(),
                    EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO,
                    EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                    EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR,
                    EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                    EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                    null
            );
            io.setPrecoMedio(valor);
            // Initial value is average price times accumulated quantity; for example, price 2.5
            // and quantity 4 give 10.0.
            io.setValorInicial(io.getPrecoMedio() * (io.getQuantidadeRef()));
        }
        // Runs last, so every entry created or matched above is kept. Only entries that have a
        // grade/colour and matched nothing processed are dropped.
        processarRemoverItensNProcessados(itensComposicaoCusto, todosItensProcessados);
        return itensComposicaoCusto;
    }

    /**
     * Only requisition items whose stock centre is set and is of the own (proprio) type are
     * counted. Other items leave the list untouched, so entries that already existed may then be
     * removed by the pruning step.
     */
    private void availaCustosItem(Empresa empresa, Date dataRequisicao, ItemRequisicao ir, ItemComunicadoProducao it, List<ItemComposicaoCusto> todosItensProcessados) {
        if (ir.getCentroEstoque() == null) {
            return;
        }
        if (!ToolMethods.isEqualsNumber(ir.getCentroEstoque().getTipoEstProprioTerceiros(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue())) {
            return;
        }
        for (GradeItemRequisicao g : ir.getGradeItemRequisicao()) {
            // The match key uses the requisition item's stock centre and the requisition date, the
            // same key the created items carry.
            Optional<ItemComposicaoCusto> found = itensComposicaoCusto.stream().filter(i -> isEquals(
                    g.getGradeCor() != null ? g.getGradeCor().getIdentificador() : Long.valueOf(0L),
                    i.getGradeCor() != null ? i.getGradeCor().getIdentificador() : Long.valueOf(0L),
                    ir.getCentroEstoque().getIdentificador(),
                    i.getCentroEstoque() != null ? i.getCentroEstoque().getIdentificador() : Long.valueOf(0L),
                    dataRequisicao, i.getDataReferencia())).findFirst();
            ItemComposicaoCusto io;
            if (found.isPresent()) {
                io = found.get();
            } else {
                io = newItemComposicaoCusto(empresa, dataRequisicao);
                io.setGradeCor(g.getGradeCor());
                io.setProduto(ir.getProduto());
                io.setCentroEstoque(ir.getCentroEstoque());
                itensComposicaoCusto.add(io);
            }
            // Quantity is added to whatever the entry already holds, so an existing entry with 5
            // plus a grade line of 3 ends at 8.
            io.setQuantidadeRef(io.getQuantidadeRef() + g.getQuantidade());
            io.setItemComProducao(it);
            // Matching already compared by day, so re-setting the date can change only the time of
            // day stored on a matched entry.
            io.setDataReferencia(dataRequisicao);
            todosItensProcessados.add(io);
        }
    }

    /**
     * Event-based variant in which each record carries ids instead of objects. New entries resolve
     * grade/colour and stock centre through their services, and the method declares
     * ExceptionObjNotFound for those lookups.
     */
    public List<ItemComposicaoCusto> getItemCompCustoRequisicao(List<VOProdutosRequisicaoEvt> itens, ItemComunicadoProducao it) throws ExceptionObjNotFound {
        List<ItemComposicaoCusto> itensProcessados = new LinkedList<>();
        //Irá processar todos os itens de cada requisição;
        for (VOProdutosRequisicaoEvt g : itens) {
            Optional<ItemComposicaoCusto> found = itensComposicaoCusto.stream().filter(i -> isEquals(g, i)).findFirst();
            ItemComposicaoCusto io;
            if (found.isPresent()) {
                io = found.get();
            } else {
                io = newItemComposicaoCusto(it.getComunicadoProducao().getEmpresa(), g.getDataFechamento());
                io.setGradeCor(serviceGradeCorImpl.getOrThrow(g.getGradeCorIdentificador()));
                // Product is taken from the grade/colour's product grade, not from the record.
                io.setProduto(io.getGradeCor().getProdutoGrade().getProduto());
                io.setCentroEstoque(serviceCentroEstoqueImpl.getOrThrow(g.getCentroEstoqueIdentificador()));
                itensComposicaoCusto.add(io);
            }
            io.setQuantidadeRef(io.getQuantidadeRef() + g.getQuantidade());
            io.setItemComProducao(it);
            io.setDataReferencia(g.getDataFechamento());
            itensProcessados.add(io);
        }
        for (ItemComposicaoCusto io : itensProcessados) {
            // Unlike the requisition path, entries for non-own centres are not skipped before
            // matching. They are kept, with price and values forced to zero.
            if (TMethods.isEquals(io.getCentroEstoque().getTipoEstProprioTerceiros(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue())) {
                Double valor = serviceSaldoEstoque.findPrecoMedioProduto(
                        io.getProduto(),
                        it.getComunicadoProducao().getEmpresa(),
                        io.getDataReferencia(),
                        EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO,
                        EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                        EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR,
                        EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                        EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                        null
                );
                io.setPrecoMedio(valor);
                io.setValorInicial(io.getPrecoMedio() * (io.getQuantidadeRef()));
            } else {
                io.setPrecoMedio(0.0);
                io.setValorInicial(0.0);
                io.setValorReal(0.0);
            }
        }

        processarRemoverItensNProcessados(itensComposicaoCusto, itensProcessados);
        return itensComposicaoCusto;
    }

    /**
     * Entries with a null grade/colour are never removed. Candidates are gathered first and
     * removed afterwards, so the list is not changed while it is being iterated.
     */
    private void processarRemoverItensNProcessados(List<ItemComposicaoCusto> itensComposicaoCusto, List<ItemComposicaoCusto> itensProcessados) {
        List toRem = new LinkedList();
        for (ItemComposicaoCusto item : itensComposicaoCusto) {
            if (item.getGradeCor() != null) {
                Optional found = itensProcessados.stream().filter(i -> isEquals(item, i)).findFirst();
                if (!found.isPresent()) {
                    toRem.add(item);
                }
            }
        }
        System.out.println("teste");
        itensComposicaoCusto.removeAll(toRem);
    }

    private boolean isEquals(ItemComposicaoCusto item1, ItemComposicaoCusto item2) {
        // A null grade/colour or stock centre counts as id 0, so two entries that both lack a
        // grade/colour compare equal on that part.
        Long idGC1 = 0L;
        Long idGC2 = 0L;
        Long idCC1 = 0L;
        Long idCC2 = 0L;
        if (item1.getGradeCor() != null) {
            idGC1 = item1.getGradeCor().getIdentificador();
        }
        if (item2.getGradeCor() != null) {
            idGC2 = item2.getGradeCor().getIdentificador();
        }
        if (item1.getCentroEstoque() != null) {
            idCC1 = item1.getCentroEstoque().getIdentificador();
        }
        if (item2.getCentroEstoque() != null) {
            idCC2 = item2.getCentroEstoque().getIdentificador();
        }
        return isEquals(idGC1, idGC2, idCC1, idCC2, item1.getDataReferencia(), item2.getDataReferencia());
    }

    private boolean isEquals(Long gradeCor1, Long gradeCor2,
                             Long centroEstoque1, Long centroEstoque2, Date dataRef1, Date dataRef2) {
        // Dates are compared with the time stripped, so 08:00 and 17:30 on the same day match.
        return TMethods.isEqualsNumber(gradeCor1, gradeCor2) && TMethods.isEqualsNumber(centroEstoque1, centroEstoque2) && TMethods.isEquals(TDate.dataSemHora(dataRef1), TDate.dataSemHora(dataRef2));
    }

    /**
     * Uses the same key as the entry-to-entry comparison, built from the record's raw ids and
     * closing date.
     */
    private boolean isEquals(VOProdutosRequisicaoEvt g, ItemComposicaoCusto i) {
        Long idGC1 = 0L;
        Long idGC2 = 0L;
        Long idCC1 = 0L;
        Long idCC2 = 0L;
        if (g.getGradeCorIdentificador() != null) {
            idGC1 = g.getGradeCorIdentificador();
        }
        if (i.getGradeCor() != null) {
            idGC2 = i.getGradeCor().getIdentificador();
        }
        if (g.getCentroEstoqueIdentificador() != null) {
            idCC1 = g.getCentroEstoqueIdentificador();
        }
        if (i.getCentroEstoque() != null) {
            idCC2 = i.getCentroEstoque().getIdentificador();
        }
        return isEquals(idGC1, idGC2, idCC1, idCC2, g.getDataFechamento(), i.getDataReferencia());
    }
}
