/*
 * Builds a ComunicadoProducao for a production-line sub-order and then, unless the company's PCP
 * options turn it off, the requisitions that go with it. Every overload of
 * gerarComunicadoProducaoLinhaProducao ends in the seven-argument one. That method has
 * AuxComunicadoProdOSLinha build the report, checks the options, calls gerarRequisicaoLinhaProd
 * and then copies requisition lots onto the report's grade entries. A TempOSLinhaResultado carries
 * the sub-order, the production entries and the generated report from step to step. Callers that
 * pass their own CacheSaldoProduto and AuxGradesQtd share them across calls, while the shorter
 * overloads start each call with new ones.
 */
package com.fenrevio.basementorservice.components.comunicadoproducao;

import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementor.model.vo.TiposDefeitos;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.comunicadoproducao.model.TempOSLinhaProducao;
import com.fenrevio.basementorservice.components.comunicadoproducao.model.TempOSLinhaResultado;
import com.fenrevio.basementorservice.components.requisicao.auxcomp.AuxGradesQtd;
import com.fenrevio.basementorservice.components.requisicao.auxcomp.CacheSaldoProduto;
import com.fenrevio.basementorservice.components.requisicao.impl.comunicadoproducao.CompRequisicaoComunicadoProducao;
import com.fenrevio.basementorservice.helpers.impl.comunicadoproducao.HelperComunicadoProducao;
import com.fenrevio.basementorservice.helpers.impl.comunicadoproducao.HelperItemComunicadoProducao;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.tipoproducao.ServiceTipoProducaoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompComunicadoProducao {

    final ServiceTipoProducaoImpl serviceTipoProducaoImpl;
    final HelperItemComunicadoProducao helperItemComunicadoProducao;
    final HelperComunicadoProducao helperComunicadoProducao;
    final ServiceCelulaProdutivaImpl serviceCelulaProdutivaImpl;
    final CompRequisicaoComunicadoProducao compRequisicao;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    /**
     * Supplies the OpcoesPCP of each company, read once at the start of every generation call.
     */
    final InterfaceStaticObjects sharedObjects;

    public CompComunicadoProducao(
            ServiceTipoProducaoImpl serviceTipoProducaoImpl,
            HelperItemComunicadoProducao helperItemComunicadoProducao,
            HelperComunicadoProducao helperComunicadoProducao,
            ServiceCelulaProdutivaImpl serviceCelulaProdutivaImpl,
            CompRequisicaoComunicadoProducao compRequisicao,
            ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl,
            InterfaceStaticObjects sharedObjects) {
        this.serviceTipoProducaoImpl = serviceTipoProducaoImpl;
        this.helperItemComunicadoProducao = helperItemComunicadoProducao;
        this.helperComunicadoProducao = helperComunicadoProducao;
        this.serviceCelulaProdutivaImpl = serviceCelulaProdutivaImpl;
        this.compRequisicao = compRequisicao;
        this.sharedObjects = sharedObjects;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
    }

    /**
     * Runs the full flow with a new saldo cache and grade helper, so nothing is carried over from
     * earlier calls.
     */
    public void gerarComunicadoProducaoLinhaProducao(TempOSLinhaResultado tempApontamentoOS, FaseProdutiva faseProdutiva, Date data, boolean createNewItens, Empresa empresa) throws ExceptionBase {
        gerarComunicadoProducaoLinhaProducao(tempApontamentoOS, faseProdutiva, data, createNewItens, empresa, new CacheSaldoProduto(), new AuxGradesQtd());
    }

    /**
     * Wraps a single reading into a one-entry TempOSLinhaResultado and runs the full flow on it.
     * Real and reference quantities both take the value of quantidade, and the formula grade comes
     * from the sub-order. The returned object is the same instance that was filled, so the caller
     * can read the generated report from it.
     */
    public TempOSLinhaResultado gerarComunicadoProducaoLinhaProducao(SubdivisaoOSProdLinhaProd subOS, GradeCor gradeCor, Double quantidade, FaseProdutiva faseProdutiva, TipoProducao tipoProducao, TiposDefeitos tipoDefeito, CentroEstoque centroEstoque, LoteFabricacao loteFabricacao, Date data, boolean createNewItens, Empresa empresa) throws ExceptionBase {
        TempOSLinhaResultado temp = new TempOSLinhaResultado();
        temp.setSubOS(subOS);
        TempOSLinhaProducao tempOS = new TempOSLinhaProducao();
        tempOS.setGradeCor(gradeCor);
        tempOS.setQuantidadeReal(quantidade);
        tempOS.setGradeFormulaProduto(subOS.getGradeFormulaProduto());
        tempOS.setQuantidadeReferencia(quantidade);
        tempOS.setTipoProducao(tipoProducao);
        tempOS.setCentroEstoque(centroEstoque);
        tempOS.setLoteFabricacao(loteFabricacao);
        tempOS.setTiposDefeitos(tipoDefeito);
        temp.getProducao().add(tempOS);

        gerarComunicadoProducaoLinhaProducao(temp, faseProdutiva, data, createNewItens, empresa, new CacheSaldoProduto(), new AuxGradesQtd());
        return temp;
    }

    /**
     * Order matters: the report is built first because the requisition and lot steps read
     * temp.getComProducaoGerado() and each entry's generated item. Requisitions are skipped
     * entirely when NaoGerarReqAutEvt is affirmative or when the product is listed as an
     * exception.
     */
    public void gerarComunicadoProducaoLinhaProducao(TempOSLinhaResultado temp, FaseProdutiva faseProdutiva, Date data, boolean createNewItens, Empresa empresa, CacheSaldoProduto cacheSaldo, AuxGradesQtd auxGrades) throws ExceptionBase {
        OpcoesPCP opcoesPcp = sharedObjects.getOpcoesPCP(empresa);
        // A new helper is built on every call from the injected services, so no helper state
        // carries over between calls.
        AuxComunicadoProdOSLinha aux = new AuxComunicadoProdOSLinha(
                serviceTipoProducaoImpl,
                helperItemComunicadoProducao,
                helperComunicadoProducao,
                serviceCelulaProdutivaImpl,
                serviceLoteFabricacaoImpl);
        aux.getComunicadoProducaoLinhaProducao(temp, faseProdutiva, data, createNewItens, empresa);
        if (TMethods.isAffirmative(opcoesPcp.getNaoGerarReqAutEvt())) {
            return;
        }

        // The identifier is wrapped in parentheses so the exception list is matched on whole
        // entries. For example, identifier 123 gives "(123)", which is found in "(45)(123)" but
        // not in "(1234)".
        String aux1 = "(" + temp.getSubOS().getGradeCor().getProdutoGrade().getProduto().getIdentificador() + ")";
        // Produtos listados nas excecoes nao geram requisicao automatica
        if (opcoesPcp.getExcecaoGerarReqAuto() != null
                && opcoesPcp.getExcecaoGerarReqAuto().contains(aux1)) {
            return;
        }

        gerarRequisicaoLinhaProd(temp, data, faseProdutiva, auxGrades, cacheSaldo, opcoesPcp, empresa);
        // Runs after the requisitions exist, since the lots it copies are read from them.
        replicarLoteRequisicaoNoComunicado(temp.getComProducaoGerado(), opcoesPcp);
    }

    /**
     * Does nothing when ReplicarLoteReqEvento is negative. Otherwise, for each grade entry of each
     * report item, it searches the item's requisitions for the first ItemRequisicao with the same
     * product. It then copies onto the grade entry the lot of every grade of that requisition item
     * that has one, so the last non-null lot in it is the one kept. Once a match is found, later
     * requisitions and items are not examined for that grade entry.
     */
    private void replicarLoteRequisicaoNoComunicado(ComunicadoProducao c, OpcoesPCP opcoesPCP){
        if(TMethods.isNegative(opcoesPCP.getReplicarLoteReqEvento())){
            return;
        }
        for(ItemComunicadoProducao i : c.getItemComunicadoProducao()){
            for(GradeItemComunicadoProducao gi : i.getGradeItemComunicadoProducao()){
                Boolean achou = false;
                for(Requisicao r : i.getRequisicoes()){
                    if(!achou){
                        for(ItemRequisicao ir : r.getItensRequisicao()){
                            if(ir.getProduto().equals(i.getProduto()) && !achou){
                                for(GradeItemRequisicao gir : ir.getGradeItemRequisicao()){
                                    if(gir.getLoteFabricacao() != null){
                                        gi.setLoteFabricacao(gir.getLoteFabricacao());
                                        achou = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Chooses between one requisition for the whole sub-order and one requisition per generated
     * report item, depending on the SPED production type of the sub-order's order. The option read
     * below decides which quantities feed the single-requisition path.
     */
    public void gerarRequisicaoLinhaProd(TempOSLinhaResultado temp, Date data, FaseProdutiva fase, AuxGradesQtd aux, CacheSaldoProduto cache, OpcoesPCP opcoesPCP, Empresa empresa) {
        TipoProducaoSped tp = temp.getSubOS().getOrdemServicoProdLinhaProd().getTipoProducaoSped();
        Short preencherApenasProdPrincipal = CompOpcoes.getOption(
                ConfApplicationContext.getBean(HelperOpcoesPCP.class).build(opcoesPCP).getItens(),
                EnumConstOpcoesPCPOP.PERMITIR_APONT_PROD_CONJ_PROD_PRINCIPAL,
                Short.class
        );

        // In the single-requisition path, quantities come from the sub-order's planned figures
        // unless the option is affirmative. In that case the real and reference totals stored on
        // temp are used instead.
        if (EnumConstTipoProducaoSped.get(tp.getCodigo()).isDesmancheOuProdConjunt()) {
            List<ItemRequisicao> itensReq = new ArrayList<>();
            if (!TMethods.isAffirmative(preencherApenasProdPrincipal)) {
                itensReq = compRequisicao.getItemReqLinhaProd(
                        temp.getSubOS().getQuantidadePrevista(),
                        temp.getSubOS().getQuantidadeRefPrevProd(),
                        temp.getSubOS().getGradeFormulaProduto(),
                        data,
                        temp.getSubOS().getOrdemServicoProdLinhaProd(),
                        fase, temp.getSubOS(), opcoesPCP, null, cache);
            } else {
                itensReq = compRequisicao.getItemReqLinhaProd(
                        temp.getQuantidadeTotalReal(),
                        temp.getQuantidadeTotalRef(),
                        temp.getSubOS().getGradeFormulaProduto(),
                        data,
                        temp.getSubOS().getOrdemServicoProdLinhaProd(),
                        fase, temp.getSubOS(), opcoesPCP, null, cache);
            }
            // The report's existing requisition is passed in together with the new items, and the
            // result replaces it on the report.
            Requisicao r = compRequisicao.novaRequisicao(temp.getComProducaoGerado().getRequisicao(), null, data, itensReq, empresa);
            temp.getComProducaoGerado().setRequisicao(r);
        } else {
            // Only entries that have both a production type and a formula grade, and whose type is
            // PRODUCAO or REFUGO, get a requisition. Other types, such as defects, are skipped.
            for (TempOSLinhaProducao item : temp.getProducao()) {
                if (item.getTipoProducao() != null && item.getGradeFormulaProduto() != null
                        && (item.getTipoProducao().getTipo() == EnumConstTipoProducao.PRODUCAO.getValue() ||
                        item.getTipoProducao().getTipo() == EnumConstTipoProducao.REFUGO.getValue())) {

                    Requisicao r = Context.get(CompRequisicaoComunicadoProducao.class).gerarRequisicaoItemComProducao(
                            item.getItemComunicadoGerado(),
                            item.getGradeFormulaProduto(),
                            data,
                            temp.getSubOS().getOrdemServicoProdLinhaProd(),
                            fase, temp.getSubOS(), opcoesPCP, aux, cache);
                    // A null result adds nothing. Otherwise the requisition and the report item
                    // are linked both ways, which is what replicarLoteRequisicaoNoComunicado later
                    // relies on through getRequisicoes().
                    if (!ToolMethods.isNull(r)) {
                        r.setItemComunicadoProducao(item.getItemComunicadoGerado());
                        item.getItemComunicadoGerado().getRequisicoes().add(r);
                    }
                }
            }
        }
    }


}
