/*
 * Builds a NotaFiscalPropria in memory from one closed TicketFiscal, with a single item whose
 * quantity is the ticket's net weight. The public entry method copies client, ticket and
 * configuration data onto the nota and calls private builders for the transport data, the item,
 * its fiscal-book line and its grade. It then calls collaborator components to produce payment
 * titles, managerial accounting entries, fiscal books and totals. Each builder reads fields that
 * earlier steps set on the nota, so the order of steps in the entry method matters. The ticket is
 * linked back to the nota, and the nota is returned without being persisted here.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstPercReducaoBaseCalcIcms;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstTipoISSModeloRPS;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.DadosTransNfPropria;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.NFeAutDownloadXML;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFatNFeAutDownXML;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.calculoimpostos.CalculosImpFiscaisNotaPropria;
import com.fenrevio.basementorservice.components.calculovalores.BaseCalculoValores;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.livrofiscal.CompLivroFiscal;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.components.totalizadores.CompTotalizadores;
import com.fenrevio.basementorservice.helpers.impl.cfop.HelperCfop;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.helpers.impl.naturezaoperacao.HelperNaturezaOperacao;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostos;
import com.fenrevio.basementorservice.helpers.impl.unidadefatcliente.HelperUnidadeFatCliente;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.springframework.stereotype.Component;

/**
 * Spring bean whose fields are set only by the constructor; all per-call state lives in the
 * NotaFiscalPropria being built, so one instance can serve successive calls.
 */
@Component
public class SCompCriacaoNotaFiscalPropriaPorTicketFiscal extends ServiceGenericImpl {

    HelperOpcoesFaturamento helperOpcoesFaturamento;
    HelperNaturezaOperacao helperNaturezaOperacao;
    ServiceSituacaoDocumentoImpl serviceSituacaoDocumento;
    HelperModeloFiscal helperModeloFiscal;
    ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs;
    HelperCfop helperCfop;
    SCompToolsContabilNotaPropria sCompToolsContabilNotaPropria;
    ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe;
    CompGeracaoTitulos compGeracaoTitulos;
    SCompPlanoConta sCompPlanoConta;
    CompGeracaoLancCtbGerencial compGeracaoLancCtbGerencial;
    ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos;
    HelperUnidadeFatCliente helperUnidadeFatCliente;
    CompLivroFiscal compLivroFiscal;
    CompTotalizadores compTotalizadores;
    HelperOpcoesImpostos helperOpcoesImpostos;

    /**
     * Constructor injection of the sixteen collaborators; none is checked for null here, so a
     * missing bean only fails when the step that uses it runs.
     */
    public SCompCriacaoNotaFiscalPropriaPorTicketFiscal(
            HelperOpcoesFaturamento helperOpcoesFaturamento,
            HelperNaturezaOperacao helperNaturezaOperacao,
            ServiceSituacaoDocumentoImpl serviceSituacaoDocumento,
            HelperModeloFiscal helperModeloFiscal,
            ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs,
            HelperCfop helperCfop,
            SCompToolsContabilNotaPropria sCompToolsContabilNotaPropria,
            ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe,
            CompGeracaoTitulos compGeracaoTitulos,
            SCompPlanoConta sCompPlanoConta,
            CompGeracaoLancCtbGerencial compGeracaoLancCtbGerencial,
            ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos,
            HelperUnidadeFatCliente helperUnidadeFatCliente,
            CompLivroFiscal compLivroFiscal,
            CompTotalizadores compTotalizadores,
            HelperOpcoesImpostos helperOpcoesImpostos) {

        this.helperOpcoesFaturamento = helperOpcoesFaturamento;
        this.helperNaturezaOperacao = helperNaturezaOperacao;
        this.serviceSituacaoDocumento = serviceSituacaoDocumento;
        this.helperModeloFiscal = helperModeloFiscal;
        this.serviceParamTribCbsIbs = serviceParamTribCbsIbs;
        this.helperCfop = helperCfop;
        this.sCompToolsContabilNotaPropria = sCompToolsContabilNotaPropria;
        this.servicePeriodoEmissaoNFe = servicePeriodoEmissaoNFe;
        this.compGeracaoTitulos = compGeracaoTitulos;
        this.sCompPlanoConta = sCompPlanoConta;
        this.compGeracaoLancCtbGerencial = compGeracaoLancCtbGerencial;
        this.serviceOpcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulos;
        this.helperUnidadeFatCliente = helperUnidadeFatCliente;
        this.compLivroFiscal = compLivroFiscal;
        this.compTotalizadores = compTotalizadores;
        this.helperOpcoesImpostos = helperOpcoesImpostos;
    }

    /**
     * Fills the nota in a fixed order: header data first, then the item, then payment info,
     * titles, accounting entries, fiscal books, ticket link, XML-download authorizations and
     * finally totals. The item step reads the presence indicator, natureza, document model,
     * situation, emission date, billing unit, company and consumer-final indicator from the nota,
     * so all of these must be set before it. Any exception from a collaborator propagates and no
     * partial nota is returned.
     */
    public NotaFiscalPropria criarNotaFiscalPorTicketFiscal(
            TicketFiscal ticketFiscal,
            OpcoesFaturamento opcoesFaturamento,
            OpcoesTicketFiscal opcoesTicketFiscal,
            EmpresaContabilidade empresaContabilidade,
            OpcoesImpostos opcoesImpostos,
            OpcoesFinanceiras opcoesFinanceiras,
            OpcoesContabeis opcoesContabeis) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionBase, Exception {

        NotaFiscalPropria nfp = new NotaFiscalPropria();

        // This flag is stored on the nota, but criarParamTribCbsIbsClass reads
        // opcoesFaturamento.getInformarDadosReformaTributaria() directly instead of this value.
        nfp.setInformarDadosReformaTributaria(helperOpcoesFaturamento.build(opcoesFaturamento).getInformarDadosReforma());
        // The client's Suframa setting may be null; the next step turns that into NAO, so later
        // checks only ever see SIM or NAO.
        nfp.setFaturadoSuframa(ticketFiscal.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getHabilitarSuframa());
        if (isNull(nfp.getFaturadoSuframa())) {
            nfp.setFaturadoSuframa(EnumConstantsMentorSimNao.NAO.getValue());
        }
        // The Suframa registration is copied only when the flag is SIM; for NAO the nota's
        // inscription stays unset.
        if (isEquals(nfp.getFaturadoSuframa(), EnumConstantsMentorSimNao.SIM.getValue())) {
            nfp.setInscricaoSuframa(ticketFiscal.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getSuframa());
        }
        nfp.setIndicadorConsumidorFinal(ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor());
        nfp.setEmpresa(ticketFiscal.getEmpresa());
        nfp.setDataCadastro(new Date());
        nfp.setCondicaoPagamento(ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getCondicaoPagamento());
        // The installment list is taken from the client's payment condition;
        // criarInfPagamentoNfPropria later copies it to the payment entry.
        nfp.setParcelas(ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getCondicaoPagamento().getParcelasMutante());
        // Emission date, emission time, entry/exit date and entry/exit time all take the ticket's
        // closing date, so the four values are equal.
        nfp.setDataEmissaoNota(ticketFiscal.getDataFechamento());
        nfp.setHoraEmissao(ticketFiscal.getDataFechamento());
        nfp.setDataEntradaSaida(ticketFiscal.getDataFechamento());
        nfp.setHoraEntradaSaida(ticketFiscal.getDataFechamento());
        nfp.setIndicadorPresencaConsumidor(opcoesFaturamento.getIndicadorPresencaConsumidor());
        nfp.setTipoIntermediadorComercial(opcoesFaturamento.getTipoIntermediadorComercial());
        // Built before the natureza and model are set; the transport builder needs only the ticket
        // and the nota reference.
        nfp.setDadosTransNfPropria(criarDadosTransNfPropria(nfp, ticketFiscal));
        nfp.setTransportadorRedespacho(ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadoraRedespacho());
        nfp.setNaturezaOperacao(opcoesTicketFiscal.getNaturezaOperacao());
        nfp.setFinalidadeEmNFe(opcoesTicketFiscal.getNaturezaOperacao().getFinalidadeEmNFe());
        nfp.setFinalidadeEmNFeTipo(opcoesTicketFiscal.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        // The series comes from the ticket's natureza for the ticket's company, so the same
        // natureza can give different series for different companies.
        nfp.setSerie(helperNaturezaOperacao.build(opcoesTicketFiscal.getNaturezaOperacao()).getSerie(ticketFiscal.getEmpresa()));
        nfp.setUnidadeFatCliente(ticketFiscal.getUnidadeFatCliente());
        nfp.setClassificacaoCliente(ticketFiscal.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        nfp.setCategoriaPessoa(ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getCategoriaPessoa());
        // The emitter indicator is fixed to 0 for every nota built here.
        nfp.setIndicadorEmitente((short) 0);
        nfp.setSituacaoDocumento(serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.REGULAR));
        // Must be set before the item is built: criarParamTribCbsIbsClass calls
        // getModeloDocFiscal().getCodigo() on the nota.
        nfp.setModeloDocFiscal(opcoesTicketFiscal.getNaturezaOperacao().getModeloDocFiscal());
        // Exactly one item is added, and it is built from the whole ticket.
        nfp.getItensNotaPropria().add(criarItensNotaPropria(nfp, ticketFiscal, opcoesFaturamento, opcoesTicketFiscal, empresaContabilidade, opcoesImpostos));
        nfp.setRepresentante(nfp.getUnidadeFatCliente().getCliente().getFaturamento().getRepresentante());
        nfp.setVersaoNfe(opcoesFaturamento.getVersaoNFe());
        // The access-key code is random and depends only on the NF-e version; an unknown or null
        // version leaves it null.
        nfp.setCodChaveAcesso(gerarCodChaveAcesso(opcoesFaturamento.getVersaoNFe()));
        nfp.setPeriodoEmissaoNFe(servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivo(ticketFiscal.getEmpresa()));
        nfp.setFormatoImpressao(opcoesFaturamento.getTipoImpressao());
        // Set before the payment entry is built, so criarInfPagamentoNfPropria takes this value
        // when it is not null.
        nfp.setMeioPagamento(ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getCondicaoPagamento().getMeioPagamento());
        // The payment entry is attached before gerarTitulos runs, which receives the nota with it
        // in place.
        nfp.getInfPagamentoNfPropria().add(criarInfPagamentoNfPropria(nfp, opcoesFinanceiras));
        // The chart of accounts passed here is looked up from the client and the client's own
        // company, not from the ticket's company.
        compGeracaoTitulos.gerarTitulos(nfp, opcoesFinanceiras,
                nfp.getUnidadeFatCliente().getCliente().getPessoa(),
                sCompPlanoConta.getPlanoConta(nfp.getUnidadeFatCliente().getCliente(), nfp.getUnidadeFatCliente().getCliente().getEmpresa()),
                nfp.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        // Placed after title generation so the titles read from each payment entry are those
        // present once gerarTitulos has returned; there is one entry in this flow.
        for (InfPagamentoNfPropria ipnfp : nfp.getInfPagamentoNfPropria()) {
            compGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(nfp, ipnfp.getTitulos(), nfp.getEmpresa(),
                    serviceOpcoesContabeisBaixaTitulos.findOpcoesContabeisBaixaTituloPorClassificacaoCliente(nfp.getUnidadeFatCliente().getCliente().getClassificacaoClientes()));
        }
        nfp.setContribuinteEstado(helperUnidadeFatCliente.build(nfp.getUnidadeFatCliente()).getContribuinteEstado());
        // Runs after the item is complete, since the fiscal books are generated from the item
        // list, the model, the situation and the emission date.
        nfp.getLivrosFiscais().addAll(compLivroFiscal.gerarLivrosFiscaisNFe(nfp.getModeloDocFiscal(), nfp.getSituacaoDocumento(), nfp.getDataEmissaoNota(), nfp.getItensNotaPropria()));
        // Adds the same ticket instance, now pointing back to this nota, which gives a two-way
        // link between them.
        nfp.getTicketsFiscal().add(criarTicketFiscal(ticketFiscal, nfp));
        nfp.setNfeAutDownloadXML(criarNfeAutDownloadXml(nfp, opcoesFaturamento));
        // Totals are computed last so they see the final item, payment, title and book data.
        compTotalizadores.calculaTotalizadores(nfp);
        return nfp;
    }

    /**
     * The transport record points back to the nota. The vehicle-plate UF is taken from the billing
     * unit's own address, not from the transporter, and the ticket's trailer plate fills the first
     * trailer slot.
     */
    private DadosTransNfPropria criarDadosTransNfPropria(NotaFiscalPropria nfp, TicketFiscal ticketFiscal) {
        DadosTransNfPropria dadosTransNfPropria = new DadosTransNfPropria();
        dadosTransNfPropria.setNotaFiscalPropria(nfp);
        dadosTransNfPropria.setTipoFrete(ticketFiscal.getUnidadeFatCliente().getCliente().getFaturamento().getTipoFrete());
        dadosTransNfPropria.setTransportador(ticketFiscal.getTransportador());
        dadosTransNfPropria.setPlacaVeiculo(ticketFiscal.getPlaca());
        dadosTransNfPropria.setUfPlacaVeiculo(ticketFiscal.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf().getSigla());
        dadosTransNfPropria.setPlacaReboque1(ticketFiscal.getPlacaCarreta());
        return dadosTransNfPropria;
    }

    /**
     * Builds the only item of the nota. Step order follows data dependencies: the fiscal model is
     * resolved first because almost every later line reads it, the book line needs the model and
     * nota fields, and the grade copies price, quantity and stock center already on the item.
     * Taxes are computed only after the CBS/IBS/IS parameters and accounts are set, and the
     * additional-info text is built last from the computed item.
     */
    private ItemNotaFiscalPropria criarItensNotaPropria(NotaFiscalPropria nfp, TicketFiscal ticketFiscal, OpcoesFaturamento opcoesFaturamento, OpcoesTicketFiscal opcoesTicketFiscal, EmpresaContabilidade empresaContabilidade, OpcoesImpostos opcoesImpostos) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionBase, Exception {

        ItemNotaFiscalPropria itemNotaFiscalPropria = new ItemNotaFiscalPropria();
        itemNotaFiscalPropria.setNotaFiscalPropria(nfp);
        itemNotaFiscalPropria.setProduto(ticketFiscal.getProduto());
        // Quantity is the ticket's net weight with a conversion factor of 1.0, so the value is
        // used as-is in the product's unit.
        itemNotaFiscalPropria.setQuantidadeTotal(ticketFiscal.getPesoLiquidoTotal());
        itemNotaFiscalPropria.setFatorConversao(1.0);
        itemNotaFiscalPropria.setCentroEstoque(ticketFiscal.getCentroEstoque());
        itemNotaFiscalPropria.setClassificacaoVendas(opcoesFaturamento.getClassificacaoVendasPadrao());
        // The unit price comes from the first grade item's cost; the ticket must have at least one
        // grade item, otherwise get(0) throws IndexOutOfBoundsException.
        itemNotaFiscalPropria.setValorUnitario(ticketFiscal.getGradeItemTicketFiscal().get(0).getValorCusto());
        itemNotaFiscalPropria.setIndicadorTotal(EnumConstantsMentorSimNao.SIM.getValue());
        // Resolves the fiscal model from product, billing unit, natureza and company; every later
        // getModeloFiscal() call depends on this one result.
        itemNotaFiscalPropria.setModeloFiscal(helperModeloFiscal.getFirst(ticketFiscal.getProduto(),
                ticketFiscal.getUnidadeFatCliente(), opcoesTicketFiscal.getNaturezaOperacao(), ticketFiscal.getEmpresa()));
        // Returns null when the reform flag is off, leaving the item with no CBS/IBS
        // classification.
        itemNotaFiscalPropria.setParamTribCbsIbsClass(criarParamTribCbsIbsClass(nfp, itemNotaFiscalPropria, ticketFiscal, opcoesFaturamento));
        itemNotaFiscalPropria.setGerarFinanceiro(itemNotaFiscalPropria.getModeloFiscal().getGerarFinanceiro());
        // Only an exact TIPO_ISS_RETIDO value on the model yields retained ISS; any other value,
        // null included, becomes TIPO_ISS_NORMAL.
        itemNotaFiscalPropria.setIssRetido(isEquals(itemNotaFiscalPropria.getModeloFiscal().getIssRetido(), EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue()) ?
                EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue() : EnumConstTipoISSModeloRPS.TIPO_ISS_NORMAL.getValue());
        itemNotaFiscalPropria.setIncidenciaIcms(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
        itemNotaFiscalPropria.setIncidenciaIpi(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
        // The product's IPI class is the default; the next check replaces it with the model's
        // class whenever the model defines one.
        itemNotaFiscalPropria.setClasseEnquadramentoIpi(ticketFiscal.getProduto().getClasseEnqIpi());
        if (isNotNull(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi())) {
            itemNotaFiscalPropria.setClasseEnquadramentoIpi(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi());
        }
        itemNotaFiscalPropria.setIncidenciaPisCofins(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
        // Placed after the PIS/COFINS incidence is stored on the item, which is the item the
        // helper is built around.
        new HelperItemNotaPropria().build(itemNotaFiscalPropria).setNatReceitaPisCofins();
        itemNotaFiscalPropria.setModalidadeIcms(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
        itemNotaFiscalPropria.setModalidadeIcmsSt(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcmsSt());
        itemNotaFiscalPropria.setUnidadeMedida(ticketFiscal.getProduto().getUnidadeMedida());
        if (isNotNull(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms())) {
            // The exemption reason is copied only when the model has one, so a null on the model
            // never overwrites the item's field.
            if (isNotNull(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms())) {
                itemNotaFiscalPropria.setMotivoDesoneracaoIcms(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms());
            }
        }
        // Needs the fiscal model and the nota's presence indicator, natureza and billing unit,
        // which are all set by this point.
        itemNotaFiscalPropria.setItemNotaLivroFiscal(criarItemNotaLivroFiscal(nfp, itemNotaFiscalPropria, ticketFiscal, opcoesImpostos));
        itemNotaFiscalPropria.setPlanoContaGerencial(ticketFiscal.getProduto().getPlanoContaGerencial());
        // The grade copies the unit price, quantity, stock center and conversion factor already on
        // the item, so it must be built after them.
        itemNotaFiscalPropria.getGradesNotaFiscalPropria().add(criarGradesNotaFiscalPropria(nfp, itemNotaFiscalPropria, ticketFiscal));
        itemNotaFiscalPropria.setRepresentante(nfp.getUnidadeFatCliente().getCliente().getFaturamento().getRepresentante());
        itemNotaFiscalPropria.setCest(ticketFiscal.getProduto().getCest());
        itemNotaFiscalPropria.setNcm(ticketFiscal.getProduto().getNcm());
        // Runs after the managerial account is set from the product, so the account update sees it
        // on the item.
        sCompToolsContabilNotaPropria.atualizarPlanosContaNF(itemNotaFiscalPropria, nfp);
        new HelperItemNotaPropria().setParametrosCBSIBSIS(itemNotaFiscalPropria,
                ticketFiscal.getEmpresa(),
                nfp.getDataEmissaoNota(),
                nfp.getNaturezaOperacao(),
                nfp.getUnidadeFatCliente());
        // CALCULA IMPOSTOS FISCAIS DO ITEM DE NOTA
        itemNotaFiscalPropria.setNumeroItem(1);
        // The origin UF is the company's address UF, while the destination is the billing unit
        // passed separately.
        new CalculosImpFiscaisNotaPropria().calcularImpostosFiscaisItNotaPropria(itemNotaFiscalPropria,
                nfp.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                nfp.getUnidadeFatCliente(),
                nfp.getSituacaoDocumento(),
                nfp.getEmpresa(),
                nfp.getIndicadorConsumidorFinal(),
                opcoesFaturamento,
                nfp.getDataEmissaoNota(),
                opcoesImpostos);
        // Built after the tax calculation, from the emitter UF, the billing unit's UF and the
        // computed item.
        itemNotaFiscalPropria.setInfAdicionalItemSistema(new HelperItemNotaPropria().build(itemNotaFiscalPropria).getInfAdItemSistema(
                ticketFiscal.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                nfp.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                itemNotaFiscalPropria,
                opcoesFaturamento));
        return itemNotaFiscalPropria;
    }

    /**
     * Returns null without any lookup when the billing options do not affirm reform-tax data;
     * otherwise the lookup can throw ExceptionInvalidData.
     */
    private ParamTribCbsIbsClass criarParamTribCbsIbsClass(NotaFiscalPropria nfp, ItemNotaFiscalPropria itemNotaFiscalPropria, TicketFiscal ticket, OpcoesFaturamento opcoesFaturamento) throws ExceptionInvalidData {
        if (!ToolMethods.isAffirmative(opcoesFaturamento.getInformarDadosReformaTributaria())) {
            return null;
        }
        // The CBS/IBS parametrization is looked up with the note's emission date, as is
        // setParametrosCBSIBSIS, which is also given dataEmissaoNota.
        return serviceParamTribCbsIbs.getParametrizacaoNFe(nfp.getDataEmissaoNota(),
                ticket.getEmpresa(),
                ticket.getUnidadeFatCliente(),
                ticket.getProduto(),
                EnumConstModDocFiscal.get(nfp.getModeloDocFiscal().getCodigo()),
                itemNotaFiscalPropria.getModeloFiscal(),
                EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(nfp.getIndicadorPresencaConsumidor()));
    }

    /**
     * Fills the fiscal-book line for the item. The CFOP is an exit CFOP chosen from emitter UF,
     * billing-unit UF, fiscal model and presence indicator. IPI, PIS, COFINS and their ST rates
     * come from BaseCalculoValores using both product and model, ICMS from the natureza, model and
     * both UFs, and the remaining rates are copied straight from the product.
     */
    private ItemNotaLivroFiscal criarItemNotaLivroFiscal(NotaFiscalPropria nfp, ItemNotaFiscalPropria itemNotaFiscalPropria, TicketFiscal ticket, OpcoesImpostos opcoesImpostos) {
        ItemNotaLivroFiscal itemNotaLivroFiscal = new ItemNotaLivroFiscal();
        itemNotaLivroFiscal.setItemNotaFiscalPropria(itemNotaFiscalPropria);
        itemNotaLivroFiscal.setCfop(helperCfop.geCfopSaida(ticket.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                nfp.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                itemNotaFiscalPropria.getModeloFiscal(),
                EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(nfp.getIndicadorPresencaConsumidor())));
        itemNotaLivroFiscal.setAliquotaIpi(BaseCalculoValores.getAliquotaIpi(ticket.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIpi()));
        itemNotaLivroFiscal.setAliquotaIcms(new HelperItemNotaPropria().findAliquotaIcms(nfp.getNaturezaOperacao(), itemNotaFiscalPropria.getModeloFiscal(), ticket.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nfp.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), ticket.getProduto()));
        itemNotaLivroFiscal.setAliquotaCofins(BaseCalculoValores.getAliquotaCofins(ticket.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins()));
        itemNotaLivroFiscal.setAliquotaCofinsSt(BaseCalculoValores.getAliquotaCofinsST(ticket.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins()));
        itemNotaLivroFiscal.setAliquotaPis(BaseCalculoValores.getAliquotaPis(ticket.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins()));
        itemNotaLivroFiscal.setAliquotaPisSt(BaseCalculoValores.getAliquotaPisST(ticket.getProduto(), itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalPisCofins()));
        itemNotaLivroFiscal.setAliquotaContSoc(ticket.getProduto().getAliquotaContSoc());
        itemNotaLivroFiscal.setAliquotaFunrural(ticket.getProduto().getAliquotaFunrural());
        itemNotaLivroFiscal.setAliquotaSenar(ticket.getProduto().getAliquotaSenar());
        itemNotaLivroFiscal.setAliquotaRat(ticket.getProduto().getAliquotaRat());
        itemNotaLivroFiscal.setTaxaSanidadeAnimal(ticket.getProduto().getTaxaSanidadeAnimal());
        itemNotaLivroFiscal.setFatorTaxaSanidadeAnimal(ticket.getProduto().getFatorTaxaSanidadeAnimal());
        itemNotaLivroFiscal.setAliquotaInss(ticket.getProduto().getAliquotaInss());
        itemNotaLivroFiscal.setAliquotaIrrf(ticket.getProduto().getAliquotaIrrf());
        itemNotaLivroFiscal.setAliquotaIss(ticket.getProduto().getAliquotaIss());
        itemNotaLivroFiscal.setAliquotaLei10833(ticket.getProduto().getAliquotaLei10833());
        itemNotaLivroFiscal.setAliquotaOutros(ticket.getProduto().getAliquotaOutros());
        itemNotaLivroFiscal.setAliquotaSestSenat(ticket.getProduto().getPercSestSenat());
        itemNotaLivroFiscal.setPercRedBcInss(ticket.getProduto().getPercRedBCINSS());
        itemNotaLivroFiscal.setPercRedSestSenat(ticket.getProduto().getPercRedSestSenat());
        // Company-specific tax options may be absent; in that case the Simples ICMS rate is left
        // unset.
        OpcoesImpostosEmp op = helperOpcoesImpostos.build(opcoesImpostos).getOpcoesImpostosEmpresa(ticket.getEmpresa());
        if (ToolMethods.isNotNull(op)) {
            itemNotaLivroFiscal.setAliquotaICMSSimples(op.getAliquotaICMSSimples());
        }
        // Only when the model's reduction type is TIPO_PERC_REDUCAO_BC_ICMS_MODELO is the model's
        // percentage used; any other type, null included, uses the product's percentage.
        if (isEquals(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), EnumConstPercReducaoBaseCalcIcms.TIPO_PERC_REDUCAO_BC_ICMS_MODELO.getValue())) {
            itemNotaLivroFiscal.setPercReducaoBCIcms(itemNotaFiscalPropria.getModeloFiscal().getModeloFiscalIcms().getReducaoBaseCalcIcms());
        } else {
            itemNotaLivroFiscal.setPercReducaoBCIcms(ticket.getProduto().getReducaoBaseCalcIcms());
        }
        // Uses the UF from the client's own address, which can differ from the billing-unit
        // address used for the CFOP.
        itemNotaLivroFiscal.setUfConsumoComb(pesquisarUfConsumoComb(itemNotaLivroFiscal.getCfop(), nfp.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf()));
        return itemNotaLivroFiscal;
    }

    /**
     * Creates the single grade line, copying color grade and lot from the ticket and price,
     * quantity, stock center and conversion factor from the item. The entry/exit direction comes
     * from the nota's natureza and physical movement from the fiscal model.
     */
    private GradeItemNotaFiscalPropria criarGradesNotaFiscalPropria(NotaFiscalPropria nfp, ItemNotaFiscalPropria itemNotaFiscalPropria, TicketFiscal ticketFiscal) {
        GradeItemNotaFiscalPropria gradeItemNotaFiscalPropria = new GradeItemNotaFiscalPropria();
        gradeItemNotaFiscalPropria.setItemNotaFiscalPropria(itemNotaFiscalPropria);
        gradeItemNotaFiscalPropria.setGradeCor(ticketFiscal.getGradeCor());
        gradeItemNotaFiscalPropria.setLoteFabricacao(ticketFiscal.getLoteFabricacao());
        gradeItemNotaFiscalPropria.setDataEntradaSaida(nfp.getDataEntradaSaida());
        gradeItemNotaFiscalPropria.setValorCusto(itemNotaFiscalPropria.getValorUnitario());
        gradeItemNotaFiscalPropria.setMovimentacaoFisica(itemNotaFiscalPropria.getModeloFiscal().getMovimentacaoFisica());
        gradeItemNotaFiscalPropria.setQuantidade(itemNotaFiscalPropria.getQuantidadeTotal());
        gradeItemNotaFiscalPropria.setCentroEstoque(itemNotaFiscalPropria.getCentroEstoque());
        gradeItemNotaFiscalPropria.setEmpresa(nfp.getEmpresa());
        gradeItemNotaFiscalPropria.setFatorConversao(itemNotaFiscalPropria.getFatorConversao());
        gradeItemNotaFiscalPropria.setEntradaSaida(nfp.getNaturezaOperacao().getEntradaSaida());
        return gradeItemNotaFiscalPropria;
    }

    /**
     * Returns the given UF only when the CFOP is non-null and its code matches one of the sixty
     * listed codes; otherwise it returns null. Example: code "5.652" returns the UF, while a code
     * outside the list, or a null CFOP, returns null. A null UF argument simply yields null in
     * either case.
     */
    public UnidadeFederativa pesquisarUfConsumoComb(Cfop cfop, UnidadeFederativa unidadeFederativa) {
        if (isNotNull(cfop)
                && (isEquals(cfop.getCodigo(), "1.651") || isEquals(cfop.getCodigo(), "1.652") || isEquals(cfop.getCodigo(), "1.653") || isEquals(cfop.getCodigo(), "1.658") || isEquals(cfop.getCodigo(), "1.659") || isEquals(cfop.getCodigo(), "1.660") || isEquals(cfop.getCodigo(), "1.661") || isEquals(cfop.getCodigo(), "1.662") || isEquals(cfop.getCodigo(), "1.663") || isEquals(cfop.getCodigo(), "1.664")
                || isEquals(cfop.getCodigo(), "2.651") || isEquals(cfop.getCodigo(), "2.652") || isEquals(cfop.getCodigo(), "2.653") || isEquals(cfop.getCodigo(), "2.658") || isEquals(cfop.getCodigo(), "2.659") || isEquals(cfop.getCodigo(), "2.660") || isEquals(cfop.getCodigo(), "2.661") || isEquals(cfop.getCodigo(), "2.662") || isEquals(cfop.getCodigo(), "2.663") || isEquals(cfop.getCodigo(), "2.664")
                || isEquals(cfop.getCodigo(), "3.651") || isEquals(cfop.getCodigo(), "3.652") || isEquals(cfop.getCodigo(), "3.653")
                || isEquals(cfop.getCodigo(), "5.651") || isEquals(cfop.getCodigo(), "5.652") || isEquals(cfop.getCodigo(), "5.653") || isEquals(cfop.getCodigo(), "5.654") || isEquals(cfop.getCodigo(), "5.655") || isEquals(cfop.getCodigo(), "5.656") || isEquals(cfop.getCodigo(), "5.657") || isEquals(cfop.getCodigo(), "5.658") || isEquals(cfop.getCodigo(), "5.659") || isEquals(cfop.getCodigo(), "5.660") || isEquals(cfop.getCodigo(), "5.661") || isEquals(cfop.getCodigo(), "5.662") || isEquals(cfop.getCodigo(), "5.663") || isEquals(cfop.getCodigo(), "5.664") || isEquals(cfop.getCodigo(), "5.665") || isEquals(cfop.getCodigo(), "5.666") || isEquals(cfop.getCodigo(), "5.667")
                || isEquals(cfop.getCodigo(), "6.651") || isEquals(cfop.getCodigo(), "6.652") || isEquals(cfop.getCodigo(), "6.653") || isEquals(cfop.getCodigo(), "6.654") || isEquals(cfop.getCodigo(), "6.655") || isEquals(cfop.getCodigo(), "6.656") || isEquals(cfop.getCodigo(), "6.657") || isEquals(cfop.getCodigo(), "6.658") || isEquals(cfop.getCodigo(), "6.659") || isEquals(cfop.getCodigo(), "6.660") || isEquals(cfop.getCodigo(), "6.661") || isEquals(cfop.getCodigo(), "6.662") || isEquals(cfop.getCodigo(), "6.663") || isEquals(cfop.getCodigo(), "6.664") || isEquals(cfop.getCodigo(), "6.665") || isEquals(cfop.getCodigo(), "6.666") || isEquals(cfop.getCodigo(), "6.667")
                || isEquals(cfop.getCodigo(), "7.651") || isEquals(cfop.getCodigo(), "7.654") || isEquals(cfop.getCodigo(), "7.667"))) {
            return unidadeFederativa;
        }
        return null;
    }

    /**
     * A new Random is created on each call. Versions 2.00, 3.10 and 4.00 give a value from 0 to
     * 99,999,999, at most eight digits; version 1.10 gives 0 to 999,999,999, at most nine digits.
     * Codes are compared ignoring case, and a null or other version returns null.
     */
    private Integer gerarCodChaveAcesso(VersaoNFe versaoNfe) {
        Random random = new Random();
        if (isNotNull(versaoNfe) && (versaoNfe.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_2_00.getCodigoStr())
                || versaoNfe.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_3_10.getCodigoStr())
                || versaoNfe.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_4_00.getCodigoStr()))) {
            return random.nextInt(100000000);
        } else if (isNotNull(versaoNfe) && versaoNfe.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_1_10.getCodigoStr())) {
            return random.nextInt(1000000000);
        } else {
            return null;
        }
    }

    /**
     * The payment method is chosen in order: the nota's method, then the payment condition's
     * method, then the default in the financial options. The NF-e payment type is copied only when
     * one of these yields a non-null method.
     */
    private InfPagamentoNfPropria criarInfPagamentoNfPropria(NotaFiscalPropria notaFiscalPropria, OpcoesFinanceiras opcoesFinanceiras) {
        InfPagamentoNfPropria infPagamentoNfPropria = new InfPagamentoNfPropria();
        infPagamentoNfPropria.setCondicoesPagamento(notaFiscalPropria.getCondicaoPagamento());
        infPagamentoNfPropria.setParcelas(notaFiscalPropria.getParcelas());
        if (isNotNull(notaFiscalPropria.getMeioPagamento())) {
            infPagamentoNfPropria.setMeioPagamento(notaFiscalPropria.getMeioPagamento());
        } else if (isNotNull(notaFiscalPropria.getCondicaoPagamento()) && isNotNull(notaFiscalPropria.getCondicaoPagamento().getMeioPagamento())) {
            infPagamentoNfPropria.setMeioPagamento(notaFiscalPropria.getCondicaoPagamento().getMeioPagamento());
        } else {
            infPagamentoNfPropria.setMeioPagamento(opcoesFinanceiras.getMeioPagamento());
        }
        if (isNotNull(infPagamentoNfPropria.getMeioPagamento())) {
            infPagamentoNfPropria.setTipoPagamentoNFe(infPagamentoNfPropria.getMeioPagamento().getTipoPagamentoNFe());
        }
        infPagamentoNfPropria.setNotaFiscalPropria(notaFiscalPropria);
        return infPagamentoNfPropria;
    }

    /**
     * Mutates and returns the caller's ticket instead of creating a new one.
     */
    private TicketFiscal criarTicketFiscal(TicketFiscal ticketFiscal, NotaFiscalPropria nfp) {
        ticketFiscal.setNotaFiscalPropria(nfp);
        return ticketFiscal;
    }

    /**
     * Creates one authorization per configured CNPJ/CPF, each pointing back to the nota; with no
     * configured entries the result is an empty list.
     */
    private List<NFeAutDownloadXML> criarNfeAutDownloadXml(NotaFiscalPropria nfp, OpcoesFaturamento opcoesFaturamento) {
        List<NFeAutDownloadXML> listNFeAutDownloadXML = new ArrayList<>();
        for (OpcoesFatNFeAutDownXML opcoesFatNFeAutDownXML : opcoesFaturamento.getOpcoesFatNFeDownXML()) {
            NFeAutDownloadXML nfeAutDownloadXML = new NFeAutDownloadXML();
            nfeAutDownloadXML.setCnpjCPF(opcoesFatNFeAutDownXML.getCnpjCPF());
            nfeAutDownloadXML.setNotaFiscalPropria(nfp);
            listNFeAutDownloadXML.add(nfeAutDownloadXML);
        }
        return listNFeAutDownloadXML;
    }

}
