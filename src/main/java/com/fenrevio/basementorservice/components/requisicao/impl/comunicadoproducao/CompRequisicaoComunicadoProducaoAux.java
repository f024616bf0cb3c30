/*
 * Converts accumulated component quantities into requisition items, first drawing them from lot
 * balances in the stock centres the production cell may requisition from, then covering what is
 * left with items that name no stock centre. buildItensRequisicao drives this: pesquisarSaldo
 * fills and reads the CacheSaldoProduto, getSaldosEstoque queries balances and filtrarSaldos keeps
 * those of released centres. Each quantity taken is recorded both in the cache and in
 * AuxGradesQtd. Substitute components are consulted only when the original has no balance in the
 * cell, and the OpcoesPCP flag naoSugerirLoteEvtLinhaProd switches the balance pass off.
 */
package com.fenrevio.basementorservice.components.requisicao.impl.comunicadoproducao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.CelulaProdCentroEstoque;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProdutoSubstituto;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.requisicao.auxcomp.AuxGradesQtd;
import com.fenrevio.basementorservice.components.requisicao.auxcomp.CacheSaldoProduto;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoComunicadoProducaoAux {

    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    @Autowired
    ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    @Autowired
    ServiceCentroEstoqueImpl serviceCentroEstoque;
    @Autowired
    ServiceGradeCorImpl serviceGradeCor;

    public List<ItemRequisicao> buildItensRequisicao(
            AuxGradesQtd grades, FaseProdutiva fase, OpcoesPCP opPcp,
            OrdemServicoProdLinhaProd os, Date data, SubdivisaoOSProdLinhaProd sub,
            CacheSaldoProduto cacheSaldo, Double qtdeTotalItemComunicado) {

        // The same set is walked twice below; the second loop relies on AuxGradesQtd holding only
        // what the first loop could not cover.
        Set<ItemGradeFormulaProduto> gradesItens = grades.getGrades();

        // The cost centre comes from the phase's production cell, falling back to the
        // subdivision's when the cell has none.
        CentroCusto centroCusto = fase.getCelulaProdutiva().getCentroCusto();
        if (ToolMethods.isNull(centroCusto)) {
            centroCusto = sub.getCentroCusto();
        }

        List<ItemRequisicao> listItensRequisicao = new ArrayList<>();

        for (ItemGradeFormulaProduto i : gradesItens) {
            // Balances are suggested only when naoSugerirLoteEvtLinhaProd is 0.
            if (ToolMethods.isEquals(opPcp.getNaoSugerirLoteEvtLinhaProd(), (short) 0)) {
                List<SaldoEstoqueGeralBasico> saldos = this.pesquisarSaldo(i, fase, os, data, sub, cacheSaldo);
                for (SaldoEstoqueGeralBasico sal : saldos) {
                    // The remaining need is read again for each balance, because usarQuantidade
                    // below lowers it.
                    Double quatidadeNecessaria = grades.getQuantidade(i);
                    // Once the need reaches 0 the loop breaks; balances of zero or less are passed
                    // over without ending it.
                    if (quatidadeNecessaria > 0) {
                        if (sal.getQuantidade() > 0) {
                            Double quantidadeSaldo = ToolFormatter.arrredondarNumero(sal.getQuantidade(), 6);
                            GradeItemRequisicao grade = new GradeItemRequisicao();
                            grade.setGradeCor(serviceGradeCor.get(sal.getIdGradeCor()));
                            Double qtdGrade = 0.0;
                            // Takes the smaller of need and rounded balance. Example: a need of 10
                            // with balances 6 and 8 gives items of 6 and 4, and the need ends at
                            // 0.
                            if (quatidadeNecessaria <= quantidadeSaldo) {
                                qtdGrade = quatidadeNecessaria;
                            } else {
                                qtdGrade = quantidadeSaldo;
                            }
                            // Consumption goes to the cache through usarSaldo and to the
                            // accumulator, so the second loop sees only the shortfall.
                            cacheSaldo.usarSaldo(sal, qtdGrade);
                            grades.usarQuantidade(i, qtdGrade);
                            grade.setLoteFabricacao(serviceLoteFabricacao.get(sal.getIdLoteFabricacao()));
                            grade.setQuantidade(qtdGrade);
                            grade.setCentroEstoque(serviceCentroEstoque.get(sal.getIdCentroEstoque()));
                            grade.setEmpresa(os.getEmpresa());
                            List<GradeItemRequisicao> listGrades = new ArrayList<>();
                            listGrades.add(grade);
                            // Each balance used becomes its own item holding one grade, with grade
                            // and item linked both ways.
                            ItemRequisicao ir = new ItemRequisicao();
                            grade.setItemRequisicao(ir);
                            ir.setGradeItemRequisicao(listGrades);
                            ir.setNaturezaRequisicao(i.getNaturezaRequisicao());
                            ir.setQuantidadeTotal(qtdGrade);
                            ir.setCentroCusto(centroCusto);
                            ir.setCentroEstoque(grade.getCentroEstoque());
                            ir.setProduto(grade.getGradeCor().getProdutoGrade().getProduto());
                            // A grade different from the formula's means the balance came from a
                            // substitute, so the formula's product is kept as produtoOriginal.
                            if (!ToolMethods.isEquals(grade.getGradeCor(), i.getGradeCor())) {
                                ir.setProdutoOriginal(i.getGradeCor().getProdutoGrade().getProduto());
                            }
                            listItensRequisicao.add(ir);
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        for (ItemGradeFormulaProduto i : gradesItens) {
            Double quantidadeFaltante = 0.0;
            // With flag 1 no balance was consumed, and the shortfall is the formula item's
            // quantity times the communicated total, e.g. 0.5 per unit and a total of 20 give
            // 10.0. Otherwise it is what the first loop left; for a flag neither 0 nor 1 the first
            // loop did not run, so the whole accumulated quantity lands here.
            if (ToolMethods.isEquals(opPcp.getNaoSugerirLoteEvtLinhaProd(), (short) 1)) {
                quantidadeFaltante = (i.getQuantidade() * qtdeTotalItemComunicado);
            } else {
                quantidadeFaltante = grades.getQuantidade(i);
            }
            // Needs fully covered by balances produce no extra item.
            if (quantidadeFaltante > 0) {
                ItemRequisicao iVazio = this.buildItemRequisicaoSimbolico(i, quantidadeFaltante, centroCusto, os.getEmpresa());
                listItensRequisicao.add(iVazio);
            }
        }
        return listItensRequisicao;
    }

    private List<SaldoEstoqueGeralBasico> pesquisarSaldo(ItemGradeFormulaProduto i, FaseProdutiva fase, OrdemServicoProdLinhaProd os, Date data, SubdivisaoOSProdLinhaProd sub, CacheSaldoProduto cacheSaldo) {
        // Each cell and grade pair is queried at most once per cache once it has balances;
        // afterwards they come from the cache.
        Boolean celulaGradeJaPEsquisada = cacheSaldo.celulaGradeJaPesquisada(fase.getCelulaProdutiva(), i.getGradeCor());
        if (!celulaGradeJaPEsquisada) {
            // The ownership type comes from the formula item's tipoEstoque and the partner from
            // the order; the subdivision's order is passed on only for the error message.
            List<SaldoEstoqueGeralBasico> saldosNovos = this.getSaldosEstoque(fase.getCelulaProdutiva(), i.getGradeCor(), os.getEmpresa(), i.getGradeCor().getProdutoGrade().getProduto(), data, EnumConstCentroEstTipoPropTerc.get(i.getTipoEstoque()), os.getPessoaParceiro(), sub.getOrdemServicoProdLinhaProd());
            if (ToolMethods.isWithData(saldosNovos)) {
                cacheSaldo.addSaldos(i.getGradeCor(), saldosNovos, fase.getCelulaProdutiva());
                cacheSaldo.addCelularGradePesquisada(fase.getCelulaProdutiva(), i.getGradeCor());
            } else {
                for (ItemGradeFormulaProdutoSubstituto t : i.getItensSubstitutos()) {
                    saldosNovos = this.getSaldosEstoque(fase.getCelulaProdutiva(), t.getGradeCor(), os.getEmpresa(), t.getGradeCor().getProdutoGrade().getProduto(), data, EnumConstCentroEstTipoPropTerc.get(i.getTipoEstoque()), os.getPessoaParceiro(), sub.getOrdemServicoProdLinhaProd());
                    if (ToolMethods.isWithData(saldosNovos)) {
                        cacheSaldo.addSaldos(t.getGradeCor(), saldosNovos, fase.getCelulaProdutiva());
                        cacheSaldo.addCelularGradePesquisada(fase.getCelulaProdutiva(), t.getGradeCor());
                        return cacheSaldo.getSaldoCache(t.getGradeCor(), fase.getCelulaProdutiva());
                    }
                }
            }
        }
        // Reached when balances were cached now or earlier, or when neither the grade nor any
        // substitute had balance.
        return cacheSaldo.getSaldoCache(i.getGradeCor(), fase.getCelulaProdutiva());
    }

    /**
     * Builds an item for an uncovered quantity: one grade with the formula's grade, quantity and
     * company, and no stock centre. Its grade list comes from Arrays.asList, so it is fixed-size
     * and adding to it throws UnsupportedOperationException.
     */
    private ItemRequisicao buildItemRequisicaoSimbolico(ItemGradeFormulaProduto itemFormula, Double qtde, CentroCusto centroCusto, Empresa empresa) {
        GradeItemRequisicao grade = new GradeItemRequisicao();
        grade.setGradeCor(itemFormula.getGradeCor());
        grade.setQuantidade(qtde);
        grade.setEmpresa(empresa);
        ItemRequisicao i = new ItemRequisicao();
        grade.setItemRequisicao(i);
        i.setGradeItemRequisicao(Arrays.asList(grade));
        i.setNaturezaRequisicao(itemFormula.getNaturezaRequisicao());
        i.setQuantidadeTotal(qtde);
        i.setProduto(itemFormula.getGradeCor().getProdutoGrade().getProduto());
        i.setCentroCusto(centroCusto);
        // Only products flagged loteUnico = SIM get a lot, the one findLoteUnico returns; the
        // others leave the lot unset.
        if (ToolMethods.isEquals(i.getProduto().getLoteUnico(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            grade.setLoteFabricacao(serviceLoteFabricacao.findLoteUnico(itemFormula.getGradeCor()));
        }
        return i;
    }

    /**
     * Obter saldo da grade do centro de estoque, filtrado pelos centros de
     * estoque liberados da celula produtiva;
     *
     * @param gc
     * @param empresa
     * @param data
     * @return
     */
    private List<SaldoEstoqueGeralBasico> getSaldosEstoque(CelulaProdutiva celulaProdutiva, GradeCor gc, Empresa empresa, Produto pr, Date data,
            EnumConstCentroEstTipoPropTerc tipoEstoque, Pessoa parceiro, OrdemServicoProdLinhaProd os) {
        Long idParceiro = null;
        // A null ownership type is treated as own stock.
        if (ToolMethods.isNull(tipoEstoque)) {
            tipoEstoque = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
        }
        // Third-party stock needs the order's partner; without one the error E.ERP.289.004 is
        // raised with the order as its argument, which ends the whole build.
        if (ToolMethods.isEquals(tipoEstoque, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_TERCEIROS) && ToolMethods.isNull(parceiro)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.289.004", new Object[]{os}));
        }
        // The partner id restricts the query only for third-party stock; for own stock it stays
        // null.
        if (ToolMethods.isEquals(tipoEstoque, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_TERCEIROS)) {
            idParceiro = parceiro.getIdentificador();
        }
        // The same product, grade and company are each passed for both arguments of a pair, and
        // the enum arguments ask for lot balances above zero with quantities only. The result then
        // goes through filtrarSaldos.
        List<SaldoEstoqueGeralBasico> saldos = serviceSaldoEstoque
                .findSaldoGradeCentroEstoqueLoteListaBasico(
                        pr, pr,
                        gc, gc,
                        data,
                        empresa, empresa,
                        null, null,
                        null,
                        EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                        tipoEstoque,
                        idParceiro,
                        EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO,
                        EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_MAIOR_0,
                        EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD
                );
        return filtrarSaldos(saldos, celulaProdutiva, gc, empresa);
    }

    private List<SaldoEstoqueGeralBasico> filtrarSaldos(List<SaldoEstoqueGeralBasico> saldos, CelulaProdutiva c, GradeCor gc, Empresa empresa) {
        // A centre is released when the cell marks it utilizarReq = 1 and it belongs to the same
        // company as the order.
        List<Long> centrosLiberados = new LinkedList<>();
        for (CelulaProdCentroEstoque centroEstoque : c.getCentroEstoque()) {
            if (ToolMethods.isEquals(centroEstoque.getUtilizarReq(), (short) 1)
                    && ToolMethods.isEquals(centroEstoque.getCentroEstoque().getEmpresa(), empresa)) {
                centrosLiberados.add(centroEstoque.getCentroEstoque().getIdentificador());
            }
        }
        List<SaldoEstoqueGeralBasico> ret = new LinkedList<>();
        // A balance must also match this grade by id, so balances of any other grade returned by
        // the query are dropped.
        for (SaldoEstoqueGeralBasico saldo : saldos) {
            if (centrosLiberados.contains(saldo.getIdCentroEstoque())
                    && ToolMethods.isEquals(saldo.getIdGradeCor(), gc.getIdentificador())) {
                ret.add(saldo);
            }
        }
        return ret;
    }

}
