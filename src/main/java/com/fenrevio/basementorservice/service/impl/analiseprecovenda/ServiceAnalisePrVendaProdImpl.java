/*
 * Spring service that prepares, recalculates and copies product sale-price analyses
 * (AnalisePrVendaProd) for a caller that works in DTOs. Almost every public method follows the
 * same path: it turns the incoming DTO into an entity, does the work through the helper, scomp or
 * a sibling service, and turns the result back into a DTO. Nothing here saves data, so these
 * methods build or update objects only in memory. beforeSaveEntity links each child to its parent
 * (scenarios, table variables, linked evaluators, sub-analyses), and the scenario calculations
 * call it first so those links exist before any computation reads them. Sub-analyses take their
 * unit price from the master's first chosen scenario and scale it by their own quantity.
 */
package com.fenrevio.basementorservice.service.impl.analiseprecovenda;

import com.fenrevio.basementor.constants.enums.analisecusto.EnumConstTipoCusto;
import com.fenrevio.basementor.constants.enums.analiseprecovendaproduto.EnumConstAnalisePrecoVendaProduto;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.produto.EnumConstIdentificacaoProduto;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdEnc;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.ConversorExpressoesDinamico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FormulacaoFases;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemKitProd;
import com.fenrevio.basementor.model.vo.KitProdutos;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos.ExceptionEngProdutos;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parse.ExceptionParseObject;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.dao.impl.DaoAnalisePrVendaProdImpl;
import com.fenrevio.basementorservice.helpers.impl.analiseprecovenda.HelperAnalisePrecoVenda;
import com.fenrevio.basementorservice.helpers.impl.gradecor.HelperGradeCor;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.analiseprvendaprodcelmatenc.ServiceAnalisePrVendaProdCelMatEncImpl;
import com.fenrevio.basementorservice.service.impl.analiseprvendaprodcen.ServiceAnalisePrVendaProdCenImpl;
import com.fenrevio.basementorservice.service.impl.analiseprvendaprodenc.ServiceAnalisePrVendaProdEncImpl;
import com.fenrevio.basementorservice.service.impl.analiseprvendaprodtab.ServiceAnalisePrVendaProdTabImpl;
import com.fenrevio.basementorservice.service.impl.avaliadorexpressoes.ServiceAvaliadorExpressoesImpl;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.conversorexpressoesdinamico.ServiceConversorExpressoesDinamicoImpl;
import com.fenrevio.basementorservice.service.impl.formulacaofases.ServiceFormulacaoFasesImpl;
import com.fenrevio.basementorservice.service.impl.funcao.ServiceFuncaoImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.kitprodutos.ServiceKitProdutosImpl;
import com.fenrevio.basementorservice.service.impl.pretabelaprecobaseproduto.ServicePreTabelaPrecoBaseProdutoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceRoteiroProducaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto.ServiceTabelaPrecoBaseProdutoImpl;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.excel.ToolExcel;
import com.fenrevio.basementortools.tools.excel.model.ExcelSheet;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProd;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCelEnc;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCelFunEnc;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCelMatEnc;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCen;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProd.DTOAnalisePrVendaProdEnc;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProdSub;
import com.fenrevio.touchvomodel.vo.analiseprvendaprodtab.web.DTOAnalisePrVendaProdTab;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Generic entity service over AnalisePrVendaProd keyed by Long, with DaoAnalisePrVendaProdImpl as
 * its DAO; the conversion methods buildToEntity, buildToDTO and buildToDTOGeneric come from the
 * base class.
 */
@Service
public class ServiceAnalisePrVendaProdImpl extends ServiceGenericEntityImpl<AnalisePrVendaProd, Long, DaoAnalisePrVendaProdImpl> {

    /**
     * Collaborator services injected through the constructor; each is used either to load related
     * records by identifier (getOrThrow or gets) or to convert a child entity to and from its DTO.
     */
    private final ServiceProdutoImpl serviceProduto;
    private final ServiceTabelaPrecoBaseProdutoImpl serviceTabPrecoBaseProduto;
    private final ServicePreTabelaPrecoBaseProdutoImpl servicePreTabelaPrecoBaseProd;
    private final ServiceAnalisePrVendaProdCenImpl serviceAnalisePrVendaProdCen;
    private final ServiceAnalisePrecoVendaImpl serviceAnalisePreco;
    private final ServiceCelulaProdutivaImpl serviceCelulaProdutiva;
    private final ServiceGradeCorImpl serviceGradeCor;
    private final ServiceKitProdutosImpl serviceKitProdutos;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    private final ServiceFuncaoImpl serviceFuncao;
    private final ServiceAnalisePrVendaProdEncImpl serviceAnalisePrVendaProdEnc;
    private final ServiceAnalisePrVendaProdTabImpl serviceAnalisePrVendaProdTab;
    private final ServiceAvaliadorExpressoesImpl serviceAvaliadorExpressoes;
    private final ServiceConversorExpressoesDinamicoImpl serviceConversorExpressoesDinamico;
    private final ServiceAnalisePrVendaProdCelMatEncImpl serviceAnalisePrVendaProdCelMatEnc;

    /**
     * helperGradeCor picks the main active grade/colour of a product, helper does most analysis
     * calculations and builds new child rows, and scomp looks up material unit values.
     */
    private final HelperGradeCor helperGradeCor;
    private final HelperAnalisePrecoVenda helper;
    private final SCompAnalisePrVendaProd scomp;

    /**
     * Constructor injection; the order of the parameters differs from the order of the fields, but
     * each one is assigned to the field of the same name.
     */
    @Autowired
    public ServiceAnalisePrVendaProdImpl(
            DaoAnalisePrVendaProdImpl dao,
            ServiceProdutoImpl serviceProduto,
            ServiceTabelaPrecoBaseProdutoImpl serviceTabPrecoBaseProduto,
            ServicePreTabelaPrecoBaseProdutoImpl servicePreTabelaPrecoBaseProd,
            ServiceAnalisePrVendaProdCenImpl serviceAnalisePrVendaProdCen,
            ServiceAnalisePrecoVendaImpl serviceAnalisePreco,
            ServiceCelulaProdutivaImpl serviceCelulaProdutiva,
            ServiceGradeCorImpl serviceGradeCor,
            ServiceKitProdutosImpl serviceKitProdutos,
            ServiceSaldoEstoqueImpl serviceSaldoEstoque, ServiceFuncaoImpl serviceFuncao, ServiceAnalisePrVendaProdEncImpl serviceAnalisePrVendaProdEnc,
            SCompAnalisePrVendaProd scomp,
            ServiceAnalisePrVendaProdTabImpl serviceAnalisePrVendaProdTab,
            ServiceAvaliadorExpressoesImpl serviceAvaliadorExpressoes,
            ServiceConversorExpressoesDinamicoImpl serviceConversorExpressoesDinamico,
            ServiceAnalisePrVendaProdCelMatEncImpl serviceAnalisePrVendaProdCelMatEnc,
            HelperGradeCor helperGradeCor,
            HelperAnalisePrecoVenda helper) {
        // Hands the DAO to the generic base class, which needs it for getOrThrow and the other
        // inherited lookups.
        super(dao);
        this.serviceProduto = serviceProduto;
        this.serviceTabPrecoBaseProduto = serviceTabPrecoBaseProduto;
        this.servicePreTabelaPrecoBaseProd = servicePreTabelaPrecoBaseProd;
        this.serviceAnalisePrVendaProdCen = serviceAnalisePrVendaProdCen;
        this.serviceAnalisePreco = serviceAnalisePreco;
        this.serviceCelulaProdutiva = serviceCelulaProdutiva;
        this.serviceGradeCor = serviceGradeCor;
        this.serviceKitProdutos = serviceKitProdutos;
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.serviceFuncao = serviceFuncao;
        this.serviceAnalisePrVendaProdEnc = serviceAnalisePrVendaProdEnc;
        this.serviceAnalisePrVendaProdTab = serviceAnalisePrVendaProdTab;
        this.serviceAvaliadorExpressoes = serviceAvaliadorExpressoes;
        this.serviceConversorExpressoesDinamico = serviceConversorExpressoesDinamico;
        this.serviceAnalisePrVendaProdCelMatEnc = serviceAnalisePrVendaProdCelMatEnc;
        this.helperGradeCor = helperGradeCor;
        this.helper = helper;
        this.scomp = scomp;
    }


    @Override
    public AnalisePrVendaProd beforeSaveEntity(AnalisePrVendaProd vo) {
        // A null or empty scenario list skips wiring, so an analysis without scenarios passes
        // through unchanged.
        if (isWithData(vo.getCenarios())) {
            for (AnalisePrVendaProdCen cen : vo.getCenarios()) {
                cen.setAnalisePrVendaProd(vo);
                if (isNotNull(cen.getAnalisePrVendaProdTab())) {
                    if (isWithData(cen.getAnalisePrVendaProdTab().getTabelaVariaveis())) {
                        // The tab object is read again inside the lambda, so every table variable
                        // and linked evaluator points at the same instance the scenario holds.
                        cen.getAnalisePrVendaProdTab().getTabelaVariaveis().forEach(i -> i.setAnalisePrVendaProdTab(cen.getAnalisePrVendaProdTab()));
                    }
                    if (isWithData(cen.getAnalisePrVendaProdTab().getAvaliadoresVinculados())) {
                        cen.getAnalisePrVendaProdTab().getAvaliadoresVinculados().forEach(i -> i.setAnalisePrVendaProdTab(cen.getAnalisePrVendaProdTab()));
                    }
                }
                if (isWithData(cen.getVariaveis())) {
                    cen.getVariaveis().forEach(i -> i.setAnalisePrVendaProdCen(cen));
                }
            }
        }
        if (isWithData(vo.getAnalises())) {
            // Each sub-analysis has its own children wired by the recursive call, and is then
            // linked to this analysis as its parent, so the sub-analysis graph is fully linked by
            // the time this loop ends.
            for (AnalisePrVendaProd analise : vo.getAnalises()) {
                beforeSaveEntity(analise);
                analise.setAnalisePai(vo);
            }
        }
        if (isNotNull(vo.getAnalisePrVendaPCPEnc())) {
            serviceAnalisePrVendaProdEnc.beforeSaveEntity(vo.getAnalisePrVendaPCPEnc());
        }
        return vo;
    }

    /**
     * Builds a new, unsaved analysis for a product and throws ExceptionObjNotFound when the
     * product identifier is unknown. The description defaults to the product name, and an empty
     * PCP encoding object is created so later cell and material operations have a container to
     * work with.
     */
    public DTOAnalisePrVendaProd novaAnalise(Long produtoIdentificador, Empresa empresa) throws ExceptionObjNotFound {
        AnalisePrVendaProd vo = new AnalisePrVendaProd();
        vo.setDataCadastro(new Date());
        vo.setEmpresa(empresa);
        vo.setProduto(serviceProduto.getOrThrow(produtoIdentificador));
        vo.setDescricao(vo.getProduto().getNome());
        vo.setAnalisePrVendaPCPEnc(new AnalisePrVendaProdEnc());

        vo.setGradeCor(helperGradeCor.buscarGradePrincipalAtivoDoProduto(vo.getProduto()));

        // Only the first active base price table is used when the product has several; with none,
        // the table field stays unset.
        List<TabelaPrecoBaseProduto> tabelas = serviceTabPrecoBaseProduto.getTabPrecoBaseProdsAtivos(vo.getProduto());
        if (isWithData(tabelas)) {
            vo.setTabelaPrecoBaseProduto(tabelas.getFirst());
        }
        // The pre-table is chosen the same way: the first returned is used, and the field stays
        // unset when the product has none.
        List<PreTabelaPrecoBaseProduto> preTabelas = servicePreTabelaPrecoBaseProd.getPreTabPrecoBaseProdutos(vo.getProduto());
        if (isWithData(preTabelas)) {
            vo.setPreTabelaPrecoBaseProduto(preTabelas.getFirst());
        }
        return buildToDTO(vo, DTOAnalisePrVendaProd.class);
    }

    public DTOAnalisePrVendaProd atualizarTabelaProdutoAnalise(Long idTabelaPreco, DTOAnalisePrVendaProd dto) throws
            ExceptionObjNotFound { ///Seta o produto da analise de acordo com a tabela escolhida
        AnalisePrVendaProd entity = buildToEntity(dto);
        TabelaPrecoBaseProduto tabela = serviceTabPrecoBaseProduto.getOrThrow(idTabelaPreco);
        entity.setTabelaPrecoBaseProduto(tabela);
        entity.setProduto(entity.getTabelaPrecoBaseProduto().getProduto());
        entity.setDescricao(entity.getTabelaPrecoBaseProduto().getProduto().getNome());
        entity.setGradeCor(helperGradeCor.buscarGradePrincipalAtivoDoProduto(entity.getProduto()));
        // The encoding object is created only when the incoming DTO lacks one, so cells and
        // materials already entered are kept.
        if (isNull(entity.getAnalisePrVendaPCPEnc())) {
            entity.setAnalisePrVendaPCPEnc(new AnalisePrVendaProdEnc());
        }
        // When the new product has no pre-table, the pre-table that came in with the DTO is kept
        // rather than cleared.
        List<PreTabelaPrecoBaseProduto> preTabelas = servicePreTabelaPrecoBaseProd.getPreTabPrecoBaseProdutos(entity.getTabelaPrecoBaseProduto().getProduto());
        if (isWithData(preTabelas)) {
            entity.setPreTabelaPrecoBaseProduto(preTabelas.getFirst());
        }
        return buildToDTO(entity, DTOAnalisePrVendaProd.class);
    }

    public DTOAnalisePrVendaProd atualizarProdutoAnalise(Long idProduto, DTOAnalisePrVendaProd dto) throws ExceptionObjNotFound {
        // Switching the product directly drops the selected price table, because that table
        // belonged to the previous product. The pre-table is not touched here.
        AnalisePrVendaProd entity = buildToEntity(dto);
        Produto produto = serviceProduto.getOrThrow(idProduto);
        entity.setProduto(produto);
        entity.setDescricao(produto.getNome());
        entity.setTabelaPrecoBaseProduto(null);
        entity.setGradeCor(helperGradeCor.buscarGradePrincipalAtivoDoProduto(entity.getProduto()));
        if (isNull(entity.getAnalisePrVendaPCPEnc())) {
            entity.setAnalisePrVendaPCPEnc(new AnalisePrVendaProdEnc());
        }
        return buildToDTO(entity, DTOAnalisePrVendaProd.class);
    }

    public DTOAnalisePrVendaProd criarAnalise(Double quantidade, DTOAnalisePrVendaProd dto) throws ExceptionReflection, ExceptionInvalidData {
        // Adds a sub-analysis made from a copy of the submitted analysis and returns the same DTO,
        // with the new entry added to its list.
        AnalisePrVendaProd vo = helper.cloneIt(buildToEntity(dto));
        if (isNotNull(vo)) {
            // A null, zero or negative quantity falls back to 1.0, so the total below never
            // becomes zero or negative because of the quantity.
            if (isNotNull(quantidade) && quantidade > 0) {
                vo.setQuantidade(quantidade);
            } else {
                vo.setQuantidade(1.0);
            }
            // The copied valorTotal acts as the unit value. For example, a master valorTotal of
            // 50.0 with quantidade 3 gives a sub-analysis total of 150.0.
            vo.setValorTotal(vo.getQuantidade() * vo.getValorTotal());
            // The DTO list is created on demand so the first sub-analysis can be added to an
            // analysis that has none yet.
            if (isNull(dto.getAnalises())) {
                dto.setAnalises(new LinkedList<>());
            }
            dto.getAnalises().add(buildToDTOGeneric(vo, DTOAnalisePrVendaProdSub.class));
        }
        return dto;
    }

    /**
     * Spreads the master analysis data to every sub-analysis and recomputes all totals from the
     * master's first chosen scenario.
     */
    public DTOAnalisePrVendaProd replicarDadosSubAnalises(DTOAnalisePrVendaProd dto) throws ExceptionReflection, ExceptionInvalidData {
        AnalisePrVendaProd vo = buildToEntity(dto);
        // The first chosen scenario gives the unit price; if the helper returns an empty list,
        // List.getFirst throws NoSuchElementException below.
        List<AnalisePrVendaProdCen> cenariosEscolhidos = helper.getCenariosEscolhidos(vo);
        if (TMethods.isNull(vo.getQuantidade()) || vo.getQuantidade() <= 0) {
            vo.setQuantidade(1.0);
        }
        // Master total is quantity times scenario result. For example, a resultado of 12.5 with
        // quantidade 4 gives 50.0.
        vo.setValorTotal(vo.getQuantidade() * cenariosEscolhidos.getFirst().getResultado());
        if (TMethods.isWithData(vo.getAnalises())) {
            for (AnalisePrVendaProd sub : vo.getAnalises()) {
                // Each sub keeps its own quantity, defaulted to 1.0 as for the master, and that
                // quantity drives the total and the cell recalculation after the master data has
                // been copied in.
                if (TMethods.isNull(sub.getQuantidade()) || sub.getQuantidade() <= 0) {
                    sub.setQuantidade(1.0);
                }
                new AuxAnalisePrVendaProdSynchronizer().replicarInformacoesAnaliseMaster(vo, sub);
                // The sub-analysis total uses the master scenario result, not a result of its own.
                // For example, a resultado of 12.5 with a sub quantidade of 2 gives 25.0.
                sub.setValorTotal(cenariosEscolhidos.getFirst().getResultado() * sub.getQuantidade());
                if (TMethods.isNotNull(sub.getAnalisePrVendaPCPEnc())) {
                    // Predicted cell values are recalculated before the budgeted total, and both
                    // use the sub-analysis quantity.
                    helper.recalcularVlrsPrevistosCel(sub.getAnalisePrVendaPCPEnc(), sub.getQuantidade());
                    helper.calcularValorTotalOrcado(sub.getAnalisePrVendaPCPEnc(), sub.getQuantidade());
                }
            }
        }
        return buildToDTOGeneric(vo, DTOAnalisePrVendaProd.class);
    }

    /**
     * Applies a phase formulation and a production routing to a PCP encoding. Both are loaded by
     * identifier and throw ExceptionObjNotFound when missing; the short tipoCusto is turned into
     * its enum before it reaches the helper.
     */
    public DTOAnalisePrVendaProdEnc processarFormulacaoFases(
            DTOAnalisePrVendaProdEnc dto, Empresa empresa, OpcoesFaturamento opcoesFaturamento,
            Long idFormulacao, Long idRoteiro, Double quantidade, Short tipoCusto) throws ExceptionObjNotFound {
        // These two services are looked up from the bean container on each call instead of being
        // injected like the other services.
        ServiceRoteiroProducaoImpl serviceRoteiroProducao = getBean(ServiceRoteiroProducaoImpl.class);
        ServiceFormulacaoFasesImpl serviceFormulacaoFases = getBean(ServiceFormulacaoFasesImpl.class);
        FormulacaoFases formulacao = serviceFormulacaoFases.getOrThrow(idFormulacao);
        RoteiroProducao roteiro = serviceRoteiroProducao.getOrThrow(idRoteiro);
        AnalisePrVendaProdEnc vo = serviceAnalisePrVendaProdEnc.buildToEntity(dto);
        helper.processarFormulacaoFases(vo, formulacao, roteiro, empresa, opcoesFaturamento, quantidade, EnumConstTipoCusto.get(tipoCusto));
        return serviceAnalisePrVendaProdEnc.buildToDTO(vo, DTOAnalisePrVendaProdEnc.class);
    }

    /**
     * Recalculates the analysis together with its sub-analyses and returns the converted result.
     */
    public DTOAnalisePrVendaProd recalcularAnalises(DTOAnalisePrVendaProd dto) throws ExceptionInvalidData {
        AnalisePrVendaProd vo = buildToEntity(dto);
        return buildToDTO(helper.recalcularAnaliseSubAnalises(vo), DTOAnalisePrVendaProd.class);
    }

    /**
     * Recalculates only the values of this analysis, through a separate helper method from the one
     * recalcularAnalises uses.
     */
    public DTOAnalisePrVendaProd recalcularAnalise(DTOAnalisePrVendaProd dto) throws ExceptionInvalidData {
        AnalisePrVendaProd vo = buildToEntity(dto);
        return buildToDTO(helper.recalcularValoresAnalise(vo), DTOAnalisePrVendaProd.class);
    }

    /**
     * Returns a detached scenario of the sale-price type with a zero result, ready for the client
     * to attach to an analysis.
     */
    public DTOAnalisePrVendaProdCen criarCenarioAnalise() {
        AnalisePrVendaProdCen vo = new AnalisePrVendaProdCen();
        vo.setTipoAnalise(EnumConstAnalisePrecoVendaProduto.PRECO_VENDA.getEnumId());
        vo.setResultado(0.0);
        return buildToDTOGeneric(vo, DTOAnalisePrVendaProdCen.class);
    }

    /**
     * Calculates only the first scenario of the analysis and returns it with its charts; the
     * E.ERP.2015.001 error is thrown when the analysis has no scenarios.
     */
    public DTOAnalisePrVendaProdCen calcularCenario(DTOAnalisePrVendaProd dto, Empresa emp, OpcoesFinanceiras opFinanceiras, OpcoesFaturamento opFaturamento, OpcoesVendas opVendas, OpcoesPCP opcoesPCP) throws ExceptionInvalidData, ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        AnalisePrVendaProd entity = buildToEntity(dto);
        if (isWithData(entity.getCenarios())) {
            return calcularMontarGraficoCenario(entity, entity.getCenarios().getFirst(), emp, opFinanceiras, opFaturamento, opVendas, opcoesPCP);
        }
        throw new ExceptionInvalidData("E.ERP.2015.001");
    }

    private DTOAnalisePrVendaProdCen calcularMontarGraficoCenario(
            AnalisePrVendaProd entity, AnalisePrVendaProdCen cenario, Empresa emp, OpcoesFinanceiras opFinanceiras,
            OpcoesFaturamento opFaturamento, OpcoesVendas opVendas, OpcoesPCP opcoesPCP) throws ExceptionInvalidData, ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        // Linking is done first so the scenario and its variables point back to this analysis
        // before the price calculation and the chart building read them.
        beforeSaveEntity(entity);
        serviceAnalisePreco.calcularCenario(entity, cenario, emp, opFinanceiras, opFaturamento, opVendas, opcoesPCP);
        DTOAnalisePrVendaProdCen dtoCen = serviceAnalisePrVendaProdCen.buildToDTO(cenario, DTOAnalisePrVendaProdCen.class);
        // Charts are built from the calculated entity scenario but written into the freshly
        // converted DTO, which is what the method returns.
        helper.buildGraficos(entity, cenario, dtoCen);
        return dtoCen;
    }

    public DTOAnalisePrVendaProd calcularCenarios(DTOAnalisePrVendaProd dto, Empresa emp, OpcoesFinanceiras opFinanceiras,
                                                  OpcoesFaturamento opFaturamento, OpcoesVendas opVendas, OpcoesPCP opcoesPCP)
            throws ExceptionInvalidData, ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        // Calculates every scenario in entity order and replaces the caller's DTO scenario list
        // with the results, returning that same DTO. With no scenarios it throws E.ERP.2015.001.
        AnalisePrVendaProd entity = buildToEntity(dto);
        if (isWithData(entity.getCenarios())) {
            // The per-scenario call links the graph again, so the whole graph is linked once more
            // for each scenario besides this first pass.
            beforeSaveEntity(entity);
            // The list is cleared only after the scenario check succeeds, so a failed call leaves
            // the DTO scenarios untouched.
            dto.getCenarios().clear();
            for (AnalisePrVendaProdCen cenario : entity.getCenarios()) {
                dto.getCenarios().add(calcularMontarGraficoCenario(entity, cenario, emp, opFinanceiras, opFaturamento, opVendas, opcoesPCP));
            }
            return dto;
        }
        throw new ExceptionInvalidData("E.ERP.2015.001");
    }

    /**
     * Rebuilds charts in place on the given DTO; a null DTO or an analysis without scenarios does
     * nothing.
     */
    public void buildGraficos(DTOAnalisePrVendaProd dto) {
        if (isNotNull(dto)) {
            AnalisePrVendaProd entity = buildToEntity(dto);
            if (isWithData(entity.getCenarios())) {
                for (AnalisePrVendaProdCen cen : entity.getCenarios()) {
                    // Entity scenarios are matched to DTO scenarios by identificador. An entity
                    // scenario with no DTO of the same identifier gets no charts, and when
                    // identifiers repeat only the first match is filled.
                    Optional<DTOAnalisePrVendaProdCen> opt = dto.getCenarios().stream().filter(i -> isEquals(i.getIdentificador(), cen.getIdentificador())).findFirst();
                    if (opt.isPresent()) {
                        helper.buildGraficos(entity, cen, opt.get());
                    }
                }
            }
        }
    }

    /**
     * Makes one new analysis cell row for each productive cell returned for the identifiers, and
     * returns an empty list when none are found.
     */
    public List<DTOAnalisePrVendaProdCelEnc> criarCelulas(Long[] identificadores) {
        List<CelulaProdutiva> celulas = serviceCelulaProdutiva.gets(identificadores);
        List<DTOAnalisePrVendaProdCelEnc> ret = new LinkedList<>();
        if (isWithData(celulas)) {
            for (CelulaProdutiva cp : celulas) {
                ret.add(buildToDTOGeneric(helper.novaCelulaAnalise(cp), DTOAnalisePrVendaProdCelEnc.class));
            }
        }
        return ret;
    }

    /**
     * Builds a material row for each grade/colour found, fills its unit value using the given
     * company, billing options and cost type, and adds the current stock quantity.
     */
    public List<DTOAnalisePrVendaProdCelMatEnc> importarMateriaisCelulaProd(Long[] identificadores, Empresa empresa,
                                                                             OpcoesFaturamento opcoesFaturamento,
                                                                             EnumConstTipoCusto tipoCusto) {
        List<GradeCor> grades = serviceGradeCor.gets(identificadores);
        List<DTOAnalisePrVendaProdCelMatEnc> ret = new LinkedList<>();
        if (isWithData(grades)) {
            for (GradeCor gc : grades) {
                AnalisePrVendaProdCelMatEnc itemMaterial = helper.novoMaterialInfCelula(gc);
                scomp.buscarValorUnitarioMaterial(itemMaterial, empresa, opcoesFaturamento, tipoCusto);
                DTOAnalisePrVendaProdCelMatEnc dto = buildToDTOGeneric(itemMaterial, DTOAnalisePrVendaProdCelMatEnc.class);
                // Stock is set only on the DTO, not on the material entity, so it is display data
                // for the caller.
                dto.setEstoque(buscarSaldoEstoqueMaterial(itemMaterial, empresa));
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Overload with no arguments: a blank material row with no grade, so no unit value or stock
     * lookup is done.
     */
    public DTOAnalisePrVendaProdCelMatEnc importarMateriaisCelulaProd() {
        return buildToDTOGeneric(helper.novoMaterialInfCelula(), DTOAnalisePrVendaProdCelMatEnc.class);
    }

    /**
     * Turns kits into material rows, one for each kit item across all kits; quantidade is passed
     * to the helper for every item, along with the kit and the item.
     */
    public List<DTOAnalisePrVendaProdCelMatEnc> importarKitsCelulaProd(Long[] identificadores, Empresa empresa, OpcoesFaturamento opcoesFaturamento, Double quantidade, EnumConstTipoCusto tipoCusto) {
        List<KitProdutos> kitProdutos = serviceKitProdutos.gets(identificadores);
        List<DTOAnalisePrVendaProdCelMatEnc> ret = new LinkedList<>();
        if (isWithData(kitProdutos)) {
            for (KitProdutos kitProd : kitProdutos) {
                for (ItemKitProd itemKit : kitProd.getItensKitProdutos()) {
                    AnalisePrVendaProdCelMatEnc itemMaterial = helper.novoMaterialKitCelula(kitProd, itemKit, quantidade);
                    scomp.buscarValorUnitarioMaterial(itemMaterial, empresa, opcoesFaturamento, tipoCusto);
                    DTOAnalisePrVendaProdCelMatEnc dto = buildToDTOGeneric(itemMaterial, DTOAnalisePrVendaProdCelMatEnc.class);
                    dto.setEstoque(buscarSaldoEstoqueMaterial(itemMaterial, empresa));
                    ret.add(dto);
                }
            }
        }
        return ret;
    }

    /**
     * Returns the stock quantity, as of now, of the material's grade/colour for the company. The
     * query works at grade level, takes all quantity kinds, loads quantities only without values,
     * takes centres of every availability and only the company's own centres, and passes null as
     * the last filter.
     */
    public Double buscarSaldoEstoqueMaterial(
            AnalisePrVendaProdCelMatEnc itemMaterial,
            Empresa empresa) {
        // itemMaterial must have a grade/colour with a product grade and a product, since they are
        // read before the query runs.
        SaldoEstoqueGeralBasico saldoEstoque = serviceSaldoEstoque.findSaldoGradeCor(
                itemMaterial.getGradeCor().getProdutoGrade().getProduto(), itemMaterial.getGradeCor(), new Date(), empresa, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
        // No balance record is reported as 0.0, so callers never receive null.
        if (isNotNull(saldoEstoque)) {
            return saldoEstoque.getQuantidade();
        }
        return 0.0;
    }

    /**
     * Imports material rows from a spreadsheet, starting at linhaInicial and identifying products
     * in the way tipoPesquisa selects.
     */
    public List<DTOAnalisePrVendaProdCelMatEnc> importarArquivoExcel(
            File file, EnumConstIdentificacaoProduto tipoPesquisa, Integer linhaInicial) throws ExceptionIO, ExceptionInvalidData, ExceptionParseObject {
        ExcelSheet sheet = ToolExcel.read(file);
        // The sheet is read here only to check the start row: 0 up to the row count, both
        // included. For example, with 10 rows, 10 is accepted and 11 raises E.ERP.2015.002; a null
        // linhaInicial fails on unboxing with NullPointerException.
        if (linhaInicial >= 0 && linhaInicial <= sheet.getRowsNumber()) {
            // The import utility receives the file again instead of the sheet already read, so the
            // file is parsed a second time.
            List<AnalisePrVendaProdCelMatEnc> materiais
                    = new UtilAnalisePrVendaImpMateriaisPlanilha(serviceProduto, helperGradeCor, helper)
                    .importarArquivoExcel(file, tipoPesquisa, linhaInicial);
            return buildToDTOGeneric(materiais, DTOAnalisePrVendaProdCelMatEnc.class);
        }
        throw new ExceptionInvalidData("E.ERP.2015.002");
    }

    /**
     * Makes one cell function row for each function found for the identifiers, and returns an
     * empty list when none are found.
     */
    public List<DTOAnalisePrVendaProdCelFunEnc> criarFuncoesCelula(Long[] identificadores) {
        List<DTOAnalisePrVendaProdCelFunEnc> ret = new LinkedList<>();
        List<Funcao> funcoes = serviceFuncao.gets(identificadores);
        if (isWithData(funcoes)) {
            for (Funcao fun : funcoes) {
                ret.add(buildToDTOGeneric(helper.novaFuncaoCelula(fun), DTOAnalisePrVendaProdCelFunEnc.class));
            }
        }
        return ret;
    }

    /**
     * A function row not tied to any registered function, for entering by hand.
     */
    public DTOAnalisePrVendaProdCelFunEnc criarFuncaoManualCelula() {
        return buildToDTOGeneric(helper.novaFuncaoCelula(), DTOAnalisePrVendaProdCelFunEnc.class);
    }

    /**
     * Recalculates the predicted cell values of an encoding for the given quantity and returns the
     * object the helper returns, converted.
     */
    public DTOAnalisePrVendaProdEnc atualizarValorPrevistoCelProdutiva(DTOAnalisePrVendaProdEnc input, Double quantidade) {
        AnalisePrVendaProdEnc vo = serviceAnalisePrVendaProdEnc.buildToEntity(input);
        return buildToDTOGeneric(helper.recalcularVlrsPrevistosCel(vo, quantidade), DTOAnalisePrVendaProdEnc.class);
    }

    /**
     * Loads the expression evaluator, throwing ExceptionObjNotFound when it is missing, and
     * returns its variable tables as DTOs.
     */
    public List<DTOAnalisePrVendaProdTab> buscarTabelaVariaveis(Long idAvaliadorExpressoes) throws ExceptionObjNotFound {
        AvaliadorExpressoes avaliadorExp = serviceAvaliadorExpressoes.getOrThrow(idAvaliadorExpressoes);
        return buildToDTOGeneric(serviceAnalisePrVendaProdTab.getTabelaAvaliadores(avaliadorExp), DTOAnalisePrVendaProdTab.class);
    }

    /**
     * Recomputes the encoding's budgeted total for the quantity, using the same helper call that
     * replicarDadosSubAnalises uses for each sub-analysis.
     */
    public DTOAnalisePrVendaProdEnc calcularValorTotalOrcado(DTOAnalisePrVendaProdEnc input, Double quantidade) {
        AnalisePrVendaProdEnc vo = helper.calcularValorTotalOrcado(serviceAnalisePrVendaProdEnc.buildToEntity(input), quantidade);
        return buildToDTOGeneric(vo, DTOAnalisePrVendaProdEnc.class);
    }

    /**
     * Evaluates a dynamic conversion expression for one material row. The material is converted to
     * an entity to serve as the data source, but the expression tokens are read from the incoming
     * DTO, since that is where the client sends them.
     */
    public Double buildResultadoExpressao(DTOAnalisePrVendaProdCelMatEnc input, Long idConversorExpressoesDinamico) throws ExceptionInvalidData, ExceptionObjNotFound {
        ConversorExpressoesDinamico conversorExpDinamico = serviceConversorExpressoesDinamico.getOrThrow(idConversorExpressoesDinamico);
        AnalisePrVendaProdCelMatEnc source = serviceAnalisePrVendaProdCelMatEnc.buildToEntity(input);
        return serviceConversorExpressoesDinamico.getResultadoExpressao(conversorExpDinamico, input.getTokensExpressao(), source);
    }


    /**
     * Loads a saved analysis, throwing ExceptionObjNotFound when the identifier is unknown, and
     * returns a copy made by ToolClone as a DTO. The copy is not saved here.
     */
    public DTOAnalisePrVendaProd clonarAnalise(Long identificador) throws ExceptionObjNotFound, ExceptionReflection {
        AnalisePrVendaProd source = getOrThrow(identificador);
        AnalisePrVendaProd result = ToolClone.cloneEntity(source);
        return buildToDTO(result, DTOAnalisePrVendaProd.class);
    }
}
