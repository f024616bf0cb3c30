/*
 * Assembles a complete NotaFiscalPropria from a NotaPropriaInterface source. The public build
 * method reads the company's billing, financial, stock and tax option sets once and then fills the
 * header. Each header field takes the source value first, then an option value, then the client's
 * billing data, then a fixed constant, in that order of precedence. The private helpers then
 * attach child collections, and every child gets a back-reference to the new note. The order of
 * the final steps is fixed: items are built, sorted and numbered, then fiscal book entries, taxes,
 * totals, optional freight and finally payments are derived from the populated note.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.DadosRecAgrNfPropria;
import com.fenrevio.basementor.model.vo.DadosTransNfPropria;
import com.fenrevio.basementor.model.vo.DocumentosRefNFPropriaPR;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GrupoDocumentosRefPR;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LocalEntregaNFPropria;
import com.fenrevio.basementor.model.vo.NFeAutDownloadXML;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObservacaoNotaPropria;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFatNFeAutDownXML;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.calculoimpostos.CalculosImpFiscaisNotaPropria;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.livrofiscal.CompLivroFiscal;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.components.totalizadores.CompTotalizadores;
import com.fenrevio.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.fenrevio.basementorservice.helpers.impl.cfop.HelperCfop;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.helpers.impl.naturezaoperacao.HelperNaturezaOperacao;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostos;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.helpers.impl.unidadefatcliente.HelperUnidadeFatCliente;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.cotacaomoeda.ServiceCotacaoMoedaImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.SCompToolsContabilNotaPropria;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaDocRefInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaEndEntregaInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaObservacoesInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaReceitaAgroInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.impldefault.NotaPropriaVolumeDefaultImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentocliente.ServiceOpcoesFaturamentoClienteImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.SCompCalculoFreteImpl;
import com.fenrevio.basementorservice.service.impl.titulo.SCompCriacaoTitulo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * Spring service whose injected collaborators are used only to build notes. Nothing is kept
 * between calls, so each build call works on its own new note object.
 */
@Service
@RequiredArgsConstructor
public class SCompNotaFiscalPropriaBuilder extends ServiceGenericImpl {

    final HelperOpcoesFaturamento helperOpcoesFaturamento;
    final HelperNaturezaOperacao helperNaturezaOperacao;
    final ServiceSituacaoDocumentoImpl serviceSituacaoDocumento;
    final HelperModeloFiscal helperModeloFiscal;
    final ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs;
    final HelperCfop helperCfop;
    /**
     * The same component type is injected again as scompToolsContabilNotaPropria further down.
     * setItens passes both references to AuxBuilderItem as separate constructor arguments.
     */
    final SCompToolsContabilNotaPropria sCompToolsContabilNotaPropria;
    final ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe;
    final CompGeracaoTitulos compGeracaoTitulos;
    final SCompPlanoConta sCompPlanoConta;
    final CompGeracaoLancCtbGerencial compGeracaoLancCtbGerencial;
    final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos;
    final HelperUnidadeFatCliente helperUnidadeFatCliente;
    final CompTotalizadores compTotalizadores;
    final HelperOpcoesImpostos helperOpcoesImpostos;
    /**
     * Provides the cached option sets that build reads at its start. Billing, financial and stock
     * options are looked up by company, and tax options by the company's group.
     */
    final InterfaceStaticObjects sharedData;
    final HelperCentroEstoque helperCentroEstoque;
    final HelperItemNotaPropria helperItemNotaPropria;
    final SCompCalculoFreteImpl scompCalculoFreteImpl;
    final ServiceCotacaoMoedaImpl serviceCotacaoMoeda;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;
    final SCompToolsContabilNotaPropria scompToolsContabilNotaPropria;
    final ServiceOpcoesFaturamentoClienteImpl serviceOpcoesFaturamentoClienteImpl;
    final CompOBSFaturamento compOBSFaturamento;
    final CompOBSDinamica compOBSDinamica;
    final ServiceMeioPagamentoImpl serviceMeioPagamentoImpl;
    final CompLancamentoTitulo compLancamentoTitulo;
    final HelperTitulos helperTitulos;
    final SCompCriacaoTitulo scompCriacaoTitulo;
    final HelperOpcoesFinanceiras helperOpcoesFinanceiras;


    /**
     * Returns a new note that has not been persisted. Any ExceptionBase thrown by a lookup, the
     * item builder, the freight step or the payment step ends the build with no partial result
     * returned.
     */
    public NotaFiscalPropria build(NotaPropriaInterface sourceNF) throws ExceptionBase {
        OpcoesFaturamento opcoesFaturamento = sharedData.getOpcoesFaturamento(sourceNF.getEmpresa());
        OpcoesFinanceiras opcoesFinanceiras = sharedData.getOpcoesFinanceiras(sourceNF.getEmpresa());
        // Tax options are keyed by the company group, not by the company itself, unlike the other
        // three option sets.
        OpcoesImpostos opcoesImpostos = sharedData.getOpcoesImpostosGrEmpresa(sourceNF.getEmpresa().getGrupoEmpresa());
        OpcoesEstoque opcoesEstoque = sharedData.getOpcoesEstoque(sourceNF.getEmpresa());

        NotaFiscalPropria notaFiscalPropria = new NotaFiscalPropria();
        // The reform-data flag is taken from the billing options through the helper, not directly
        // from the raw options entity.
        notaFiscalPropria.setInformarDadosReformaTributaria(helperOpcoesFaturamento.build(opcoesFaturamento).getInformarDadosReforma());
        notaFiscalPropria.setEmpresa(sourceNF.getEmpresa());
        // The presence indicator is resolved in three steps: the source's own value, then the
        // billing option's code converted to text and looked up, then
        // OPERACAO_NAO_PRESENCIAL_OUTROS when both are empty.
        ConstNFeIndicadorPresenca indicador = sourceNF.getIndicadorPresencaConsumidor();
        if (indicador == null) {
            indicador = ConstNFeIndicadorPresenca.valueOfCodigo(opcoesFaturamento.getIndicadorPresencaConsumidor().toString());
        }
        if (indicador == null) {
            indicador = ConstNFeIndicadorPresenca.OPERACAO_NAO_PRESENCIAL_OUTROS;
        }

        // The note stores the indicator as a Short parsed from the enum's code string, not as the
        // enum itself.
        notaFiscalPropria.setIndicadorPresencaConsumidor(Short.valueOf(indicador.getCodigo()));
        // The intermediary type uses the same three-step precedence: the source value, then the
        // option code, then NAO_SE_APLICA.
        EnumConstNFeIndIntermediador tipoIntermediador = sourceNF.getTipoIntermediadorComercial();
        if (tipoIntermediador == null) {
            tipoIntermediador = EnumConstNFeIndIntermediador.valueOfCodigo(opcoesFaturamento.getTipoIntermediadorComercial());
        }
        if (tipoIntermediador == null) {
            tipoIntermediador = EnumConstNFeIndIntermediador.NAO_SE_APLICA;
        }
        notaFiscalPropria.setTipoIntermediadorComercial(tipoIntermediador.getValue());
        notaFiscalPropria.setFinalidadeEmNFe(sourceNF.getNaturezaOperacao().getFinalidadeEmNFe());
        notaFiscalPropria.setFinalidadeEmNFeTipo(sourceNF.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        notaFiscalPropria.setVersaoNfe(opcoesFaturamento.getVersaoNFe());
        // A random numeric code is chosen from the configured NFe version. It is null when the
        // version is missing or not recognized by gerarCodChaveAcesso.
        notaFiscalPropria.setCodChaveAcesso(gerarCodChaveAcesso(opcoesFaturamento.getVersaoNFe()));
        // The emission period is the company's currently active one, looked up at build time.
        notaFiscalPropria.setPeriodoEmissaoNFe(servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivo(sourceNF.getEmpresa()));
        notaFiscalPropria.setFormatoImpressao(opcoesFaturamento.getTipoImpressao());
        // When the billing options have no print format, the format defaults to 1.
        if (notaFiscalPropria.getFormatoImpressao() == null) {
            notaFiscalPropria.setFormatoImpressao((short) 1);
        }
        notaFiscalPropria.setIndicadorEmitente((short) 0); // PROPRIA
        // Every note built here starts in the REGULAR document situation. The same situation value
        // is later passed to the fiscal book generator and the tax calculation.
        notaFiscalPropria.setSituacaoDocumento(serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.REGULAR));
        notaFiscalPropria.setNotaEmpenho(sourceNF.getNotaEmpenho());
        notaFiscalPropria.setNrContrato(sourceNF.getNrContrato());
        notaFiscalPropria.setPessoaAutorizada(sourceNF.getPessoaAutorizada());
        notaFiscalPropria.setLocalEmbarque(sourceNF.getLocalEmbarque());
        notaFiscalPropria.setUfEmbarque(sourceNF.getUfEmbarque());
        notaFiscalPropria.setNrPedidoCompra(sourceNF.getNrPedidoCliente());
        // The currency quote must be set before items and payments are built. calcCotacaoMoeda may
        // leave it null when no conversion applies.
        calcCotacaoMoeda(notaFiscalPropria, sourceNF, opcoesFaturamento);
        notaFiscalPropria.setCondicaoPagamento(sourceNF.getCondicoesPagamento());
        notaFiscalPropria.setParcelas(sourceNF.getParcelasCondPagamento());
        // Without a payment condition on the source, both the condition and its installments come
        // from the client's billing data. In that case the source's own installments are
        // overwritten.
        if (notaFiscalPropria.getCondicaoPagamento() == null) {
            notaFiscalPropria.setCondicaoPagamento(sourceNF.getUnidadeFatCliente().getCliente().getFaturamento().getCondicaoPagamento());
            notaFiscalPropria.setParcelas(sourceNF.getUnidadeFatCliente().getCliente().getFaturamento().getCondicaoPagamento().getParcelasMutante());
        }
        // The payment means always comes from whichever condition ended up on the note, the
        // source's or the client's.
        notaFiscalPropria.setMeioPagamento(notaFiscalPropria.getCondicaoPagamento().getMeioPagamento());
        notaFiscalPropria.setDataCadastro(new Date());
        notaFiscalPropria.setDataEmissaoNota(sourceNF.getDataEmissao());
        notaFiscalPropria.setHoraEmissao(sourceNF.getHoraEmissao());
        notaFiscalPropria.setDataEntradaSaida(sourceNF.getDataEntradaSaida());
        // The current date replaces the source entry/exit date when the option says so, or when
        // that date is before the emission date. Example: emission on the 10th with entry/exit on
        // the 8th gives today's date. A later date such as the 12th is kept as given.
        if (ToolMethods.isAffirmative(opcoesFaturamento.getSetarDataAtualPedFat())
                || (sourceNF.getDataEntradaSaida() != null
                && sourceNF.getDataEntradaSaida().before(notaFiscalPropria.getDataEmissaoNota()))) {
            notaFiscalPropria.setDataEntradaSaida(new Date());
        } else {
            // A source with no entry/exit date also gets the current date, so after this block the
            // date is never null.
            if (notaFiscalPropria.getDataEntradaSaida() == null) {
                notaFiscalPropria.setDataEntradaSaida(new Date());
            }
        }
        // The hour is copied from the source even when the date above was replaced by the current
        // date.
        notaFiscalPropria.setHoraEntradaSaida(sourceNF.getHoraEntradaSaida());
        // This option overrides everything above and clears both the entry/exit date and hour.
        if (ToolMethods.isAffirmative(opcoesFaturamento.getLimparDataEntradaSaidaFaturamento())) {
            notaFiscalPropria.setDataEntradaSaida(null);
            notaFiscalPropria.setHoraEntradaSaida(null);
        }
        notaFiscalPropria.setUnidadeFatCliente(sourceNF.getUnidadeFatCliente());
        // The Suframa flag and the client classification and category are read from the client
        // reached through the billing unit.
        notaFiscalPropria.setFaturadoSuframa(sourceNF.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getHabilitarSuframa());
        notaFiscalPropria.setClassificacaoCliente(sourceNF.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        notaFiscalPropria.setCategoriaPessoa(sourceNF.getUnidadeFatCliente().getCliente().getFaturamento().getCategoriaPessoa());

        // A missing Suframa flag is stored as NAO. The inscription below is copied only when the
        // flag equals SIM.
        if (ToolMethods.isNull(notaFiscalPropria.getFaturadoSuframa())) {
            notaFiscalPropria.setFaturadoSuframa(EnumConstantsMentorSimNao.NAO.getValue());
        }
        if (ToolMethods.isEquals(notaFiscalPropria.getFaturadoSuframa(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            notaFiscalPropria.setInscricaoSuframa(sourceNF.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getSuframa());
        }

        notaFiscalPropria.setIndicadorConsumidorFinal(sourceNF.getIndicadorConsumidorFinal());
        // When the source's final-consumer indicator has no data, the client's billing consumer
        // type is used instead.
        if (!ToolMethods.isWithData(notaFiscalPropria.getIndicadorConsumidorFinal())) {
            notaFiscalPropria.setIndicadorConsumidorFinal(sourceNF.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor());
        }
        // The state-taxpayer flag is derived by the unit helper from the billing unit already set
        // on the note.
        notaFiscalPropria.setContribuinteEstado(helperUnidadeFatCliente.build(notaFiscalPropria.getUnidadeFatCliente()).getContribuinteEstado());
        notaFiscalPropria.setRepresentante(sourceNF.getRepresentante());
        // Without a representative on the source, the client's billing representative is used.
        if (notaFiscalPropria.getRepresentante() == null) {
            notaFiscalPropria.setRepresentante(notaFiscalPropria.getUnidadeFatCliente().getCliente().getFaturamento().getRepresentante());
        }
        notaFiscalPropria.setNaturezaOperacao(sourceNF.getNaturezaOperacao());
        // The series comes from the operation nature and is resolved for the issuing company.
        notaFiscalPropria.setSerie(
                helperNaturezaOperacao.build(sourceNF.getNaturezaOperacao()).getSerie(sourceNF.getEmpresa())
        );
        notaFiscalPropria.setModeloDocFiscal(sourceNF.getNaturezaOperacao().getModeloDocFiscal());

        // The child collections below only copy data from the source or the options. None of them
        // depends on items, so they can run before setItens.
        setInfoAutorizados(sourceNF, notaFiscalPropria, opcoesFaturamento);
        setReferencias(sourceNF, notaFiscalPropria);

        //Receitas agronomicas
        setReceitasAgro(sourceNF, notaFiscalPropria);

        //Endereco de entrega diferente do cliente
        setEnderecoEntrega(sourceNF, notaFiscalPropria);
        setObservacoes(sourceNF, notaFiscalPropria);
        // Model observations are built here, before the items exist, with the flag set to true.
        buildObservacoesModelo(sourceNF, notaFiscalPropria, opcoesFaturamento);
        setVolumes(sourceNF, notaFiscalPropria, opcoesFaturamento);
        // Transport data is taken from the source's transport builder when present, otherwise from
        // the client's billing defaults.
        notaFiscalPropria.setDadosTransNfPropria(criarDadosTransNfPropria(notaFiscalPropria, sourceNF));
        // The redispatch carrier always comes from the client's billing data. The source has no
        // say in it.
        notaFiscalPropria.setTransportadorRedespacho(sourceNF.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadoraRedespacho());

        // The item builder receives the note as filled so far. Items are then sorted and numbered
        // inside setItens.
        setItens(sourceNF, notaFiscalPropria, opcoesEstoque, opcoesFaturamento, opcoesImpostos);

        // Fiscal book entries are generated from the final item list, so this must follow
        // setItens. The entries are appended to any that are already present.
        notaFiscalPropria.getLivrosFiscais().addAll(
                CompLivroFiscal.gerarLivrosFiscaisNFe(
                        notaFiscalPropria.getModeloDocFiscal(),
                        notaFiscalPropria.getSituacaoDocumento(),
                        notaFiscalPropria.getDataEmissaoNota(),
                        notaFiscalPropria.getItensNotaPropria()
                )
        );

        // Taxes are computed per item. The issuer's state comes from the company's own address,
        // and the destination comes from the billing unit.
        new CalculosImpFiscaisNotaPropria()
                .calcularImpostosFiscaisItNotaPropria(
                        notaFiscalPropria.getItensNotaPropria(),
                        notaFiscalPropria.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                        notaFiscalPropria.getUnidadeFatCliente(),
                        notaFiscalPropria.getSituacaoDocumento(),
                        notaFiscalPropria.getEmpresa(),
                        Short.valueOf(Short.MIN_VALUE),
                        opcoesFaturamento,
                        notaFiscalPropria.getDataEmissaoNota(),
                        opcoesImpostos
                );

        // Totals are calculated after item taxes so that they include the tax values.
        compTotalizadores.calculaTotalizadores(notaFiscalPropria);

        // Freight is calculated only when this option is affirmative, and only after totals exist.
        if (ToolMethods.isAffirmative(opcoesFaturamento.getCalcularFreteFatPed())) {
            scompCalculoFreteImpl.calcularFrete(notaFiscalPropria, true);
        }

        // Payments are built last, once totals and any freight are on the note, using a new helper
        // created for each build call.
        new AuxBuilderPagamentos(
                opcoesFinanceiras,
                compGeracaoTitulos,
                compGeracaoLancCtbGerencial,
                sCompPlanoConta,
                serviceOpcoesContabeisBaixaTitulos,
                serviceMeioPagamentoImpl,
                compLancamentoTitulo,
                helperTitulos,
                scompCriacaoTitulo,
                helperOpcoesFinanceiras
        ).buildPagamentos(notaFiscalPropria, sourceNF);

        return notaFiscalPropria;
    }

    /**
     * Sets a quote only for a foreign currency. A missing currency, or one equal to the billing
     * options' currency, leaves the quote null.
     */
    private void calcCotacaoMoeda(NotaFiscalPropria notaFiscalPropria,
                                  NotaPropriaInterface sourceNF,
                                  OpcoesFaturamento opcoesFaturamento) throws ExceptionObjNotFound {
        if (sourceNF.getMoeda() == null) {
            return;
        }
        if (ToolMethods.isEquals(opcoesFaturamento.getMoeda(), sourceNF.getMoeda())) {
            return;
        }
        // A non-preferential foreign currency also gets no quote. A preferential one uses the
        // source's quote, or else the latest stored quote.
        if (ToolMethods.isAffirmative(sourceNF.getMoeda().getPreferencial())) {
            if (sourceNF.getCotacaoMoeda() != null) {
                notaFiscalPropria.setCotacaoMoeda(sourceNF.getCotacaoMoeda());
            } else {
                // When no quote is stored, this lookup raises ExceptionObjNotFound, and that
                // exception stops the whole build.
                CotacaoMoeda cotacaoMoeda = serviceCotacaoMoeda.getUltimaCotacaoMoedaOrThrow(sourceNF.getMoeda());
                notaFiscalPropria.setCotacaoMoeda(cotacaoMoeda);
            }
        }
    }

    /**
     * Sorts items in place by product name when the option is affirmative. The sort is stable and
     * case-sensitive because it uses String.compareTo. For example, "Zinco" sorts before "arame".
     * Numbering runs after this step, so item numbers follow the sorted order.
     */
    private void ordenarItensOrdemAlfabetica(NotaFiscalPropria nf, OpcoesFaturamento opcoesFaturamento) {
        if (ToolMethods.isAffirmative(opcoesFaturamento.getOrdenarOrdemAlfabetica())) {
            Collections.sort(nf.getItensNotaPropria(), (o1, o2) -> {
                ItemNotaFiscalPropria item1 = o1;
                ItemNotaFiscalPropria item2 = o2;
                String vlr1 = item1.getProduto().getNome();
                String vlr2 = item2.getProduto().getNome();
                return vlr1.compareTo(vlr2);
            });

        }
    }

    /**
     * Returns a random code whose range depends on the version. Versions 2.00, 3.10 and 4.00 give
     * a value from 0 to 99,999,999, which is at most eight digits. Version 1.10 gives a value from
     * 0 to 999,999,999, which is at most nine digits. Any other version, or null, returns null.
     * Version codes are compared without regard to case, and a new Random is created on each call.
     */
    private Integer gerarCodChaveAcesso(VersaoNFe versaoNfe) {
        Random r = new Random();
        if (ToolMethods.isNotNull(versaoNfe) && (
                versaoNfe.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_2_00.getCodigoStr())
                        || versaoNfe.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_3_10.getCodigoStr())
                        || versaoNfe.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_4_00.getCodigoStr())
        )) {
            return r.nextInt(100000000);
        } else if (ToolMethods.isNotNull(versaoNfe) && (versaoNfe.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_1_10.getCodigoStr()))) {
            return r.nextInt(1000000000);
        }
        return null;
    }

    /**
     * Package-private so that code in the same package can call it. The returned object already
     * points back to the given note.
     */
    DadosTransNfPropria criarDadosTransNfPropria(NotaFiscalPropria notaFiscalPropria, NotaPropriaInterface sourceInterface) throws ExceptionBase {
        DadosTransNfPropria dadosTransNfPropria = new DadosTransNfPropria();
        dadosTransNfPropria.setNotaFiscalPropria(notaFiscalPropria);

        String placa = null;
        String placaReboque1 = null;
        String placaReboque2 = null;
        String uf = null;
        String ufReboque1 = null;
        String ufReboque2 = null;
        Transportador transportador;
        TipoFrete tipoFrete;

        // A source transport builder supplies every field, including the plates and their states.
        // Without it, only the carrier and freight type come from the client's billing data, and
        // the plates and states stay null.
        if (sourceInterface.getDadosTransporteBuilder() != null) {
            transportador = sourceInterface.getDadosTransporteBuilder().getTransportador();
            tipoFrete = sourceInterface.getDadosTransporteBuilder().getTipoFrete();
            placa = sourceInterface.getDadosTransporteBuilder().getPlacaVeiculo();
            placaReboque1 = sourceInterface.getDadosTransporteBuilder().getPlacaReboque1();
            placaReboque2 = sourceInterface.getDadosTransporteBuilder().getPlacaReboque2();
            uf = sourceInterface.getDadosTransporteBuilder().getUFPlacaVeiculo();
            ufReboque1 = sourceInterface.getDadosTransporteBuilder().getUFPlacaReboque1();
            ufReboque2 = sourceInterface.getDadosTransporteBuilder().getUFPlacaReboque2();
        } else {
            transportador = sourceInterface.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora();
            tipoFrete = sourceInterface.getUnidadeFatCliente().getCliente().getFaturamento().getTipoFrete();
        }

        dadosTransNfPropria.setTipoFrete(tipoFrete);
        dadosTransNfPropria.setTransportador(transportador);
        dadosTransNfPropria.setPlacaVeiculo(placa);
        dadosTransNfPropria.setPlacaReboque1(placaReboque1);
        dadosTransNfPropria.setPlacaReboque2(placaReboque2);
        dadosTransNfPropria.setUfPlacaVeiculo(uf);
        dadosTransNfPropria.setUfPlacaReboque1(ufReboque1);
        dadosTransNfPropria.setUfPlacaReboque2(ufReboque2);

        return dadosTransNfPropria;
    }

    /**
     * Numbers items 1, 2, 3 and so on in their current list order, overwriting any earlier
     * numbers. An empty list is left unchanged.
     */
    private void setNumeroItemSeq(NotaFiscalPropria notaFiscalPropria) {
        int numeroItem = 1;
        for (ItemNotaFiscalPropria item : notaFiscalPropria.getItensNotaPropria()) {
            item.setNumeroItem(numeroItem++);
        }
    }

    /**
     * Copies the two observation lists into separate note collections: one for the taxpayer and
     * one for the tax authority. A null list is skipped, and entries are appended to what the note
     * already holds.
     */
    private void setObservacoes(NotaPropriaInterface sourceNF, NotaFiscalPropria notaFiscalPropria) {
        if (sourceNF.getObservacoesIntContribuinteBuilder() != null) {
            for (NotaPropriaObservacoesInterface obs : sourceNF.getObservacoesIntContribuinteBuilder()) {
                ObservacaoNotaPropria os = new ObservacaoNotaPropria();
                os.setConteudo(obs.getConteudo());
                os.setObsFaturamento(obs.getObsFaturamento());
                os.setNotaFiscalPropria(notaFiscalPropria);
                notaFiscalPropria.getObservacaoNota().add(os);
            }
        }

        if (sourceNF.getObservacoesIntFiscoBuilder() != null) {
            for (NotaPropriaObservacoesInterface obs : sourceNF.getObservacoesIntFiscoBuilder()) {
                ObservacaoIntFiscalNotaFiscalPropria os = new ObservacaoIntFiscalNotaFiscalPropria();
                os.setConteudo(obs.getConteudo());
                os.setObsFaturamento(obs.getObsFaturamento());
                os.setNotaFiscalPropria(notaFiscalPropria);
                notaFiscalPropria.getObservacaoIntFiscalNotaFiscalPropria().add(os);
            }
        }

    }

    private void setEnderecoEntrega(NotaPropriaInterface sourceNF, NotaFiscalPropria notaFiscalPropria) {
        // A delivery address is created only when the source's delivery builder exists and its
        // inform flag is affirmative. Otherwise the note's delivery location is left untouched.
        if (
                (sourceNF.getEnderecoEntregaBuilder() != null)
                        && ToolMethods.isAffirmative(sourceNF.getEnderecoEntregaBuilder().getInformarEndEntrega())) {

            NotaPropriaEndEntregaInterface pedido = sourceNF.getEnderecoEntregaBuilder();

            LocalEntregaNFPropria l = new LocalEntregaNFPropria();
            // A new Endereco is filled from the builder's fields, so the client's own registered
            // address is not reused.
            Endereco e = new Endereco();
            e.setBairro(pedido.getBairro());
            e.setCep(pedido.getCep());
            e.setComplemento(pedido.getComplemento());
            e.setLogradouro(pedido.getLogradouro());
            e.setNumero(pedido.getNumero());
            e.setCidade(pedido.getCidade());
            l.setEnderecoEntrega(e);
            // The document of the person responsible for delivery is stored in the CNPJ field.
            l.setCnpjEnderecoEntrega(pedido.getDocResponsavelEntrega());
            l.setNotaFiscalPropria(notaFiscalPropria);
            notaFiscalPropria.setLocalEntregaNFPropria(l);
        }
    }

    private void setVolumes(NotaPropriaInterface sourceNF, NotaFiscalPropria notaFiscalPropria, OpcoesFaturamento opcoesFaturamento) throws ExceptionBase {
        // Volumes are computed from the source items when weight apportioning is on and the
        // billing type equals 0. Otherwise the source's own volumes are used when a volume builder
        // is present.
        if (ToolMethods.isAffirmative(opcoesFaturamento.getRatearPesoVolumesExp()) && ToolMethods.isEquals(opcoesFaturamento.getTipoFaturamento(), Short.valueOf((short) 0))) {
            NotaPropriaVolumeDefaultImpl def = new NotaPropriaVolumeDefaultImpl(opcoesFaturamento, sourceNF.getItensBuilder());
            notaFiscalPropria.setVolumes(def.getVolumes());
        } else {
            if (sourceNF.getVolumesBuilder() != null) {
                notaFiscalPropria.setVolumes(sourceNF.getVolumesBuilder().getVolumes());
            }
        }
        // Every volume on the note, whether computed, copied or already present, gets its
        // back-reference set here.
        notaFiscalPropria.getVolumes().forEach(v -> v.setNotaFiscalPropria(notaFiscalPropria));
    }

    /**
     * Adds one agronomic prescription per source entry, carrying the technician CPF and the
     * prescription number. A null list adds nothing.
     */
    private void setReceitasAgro(NotaPropriaInterface sourceNF, NotaFiscalPropria notaFiscalPropria) {
        if (sourceNF.getReceitasAgricolasBuilder() != null) {
            for (NotaPropriaReceitaAgroInterface r : sourceNF.getReceitasAgricolasBuilder()) {
                DadosRecAgrNfPropria d = new DadosRecAgrNfPropria();
                d.setCpfTecnicoReceita(r.getCpfTecnicoReceita());
                d.setNrReceitaAgro(r.getNrReceitaAgro());
                d.setNotaFiscalPropria(notaFiscalPropria);
                notaFiscalPropria.getReceitasAgronomicas().add(d);
            }
        }
    }

    private void setReferencias(NotaPropriaInterface sourceNF, NotaFiscalPropria notaFiscalPropria) {
        // The reference group is created whenever the source list is non-null, even if that list
        // is empty.
        if (sourceNF.getDocReferenciadosNFeBuilder() != null) {
            GrupoDocumentosRefPR g = new GrupoDocumentosRefPR();
            g.setNotaFiscalPropria(notaFiscalPropria);
            notaFiscalPropria.setGrupoDocumentosRefPR(g);
            for (NotaPropriaDocRefInterface docRef : sourceNF.getDocReferenciadosNFeBuilder()) {
                DocumentosRefNFPropriaPR d = new DocumentosRefNFPropriaPR();
                d.setChaveNFe(docRef.getChaveAcesso());
                // Each referenced entry keeps the note object supplied by the source reference,
                // not the note being built. The group, however, points to the new note.
                d.setNotaFiscalPropria(docRef.getNotaFiscalPropria());
                d.setGrupoDocumentosRefPR(g);
                g.getNotasProprias().add(d);
            }
        }
    }

    private void setInfoAutorizados(NotaPropriaInterface sourceNF, NotaFiscalPropria notaFiscalPropria, OpcoesFaturamento opcoesFaturamento) {
        // The authorized-download list is replaced with a new list, so any earlier entries are
        // discarded. It then gets one entry per CNPJ/CPF configured in the billing options.
        notaFiscalPropria.setNfeAutDownloadXML(new LinkedList<NFeAutDownloadXML>());
        List<OpcoesFatNFeAutDownXML> op = opcoesFaturamento.getOpcoesFatNFeDownXML();
        for (OpcoesFatNFeAutDownXML opcoesFatMDFeAutDownXML : op) {
            NFeAutDownloadXML m = new NFeAutDownloadXML();
            m.setCnpjCPF(opcoesFatMDFeAutDownXML.getCnpjCPF());
            m.setNotaFiscalPropria(notaFiscalPropria);
            notaFiscalPropria.getNfeAutDownloadXML().add(m);
        }
    }

    /**
     * Builds the items, sorts them and then numbers them. Numbering has to come after sorting, or
     * item numbers would not match the printed order.
     */
    private void setItens(NotaPropriaInterface sourceNF, NotaFiscalPropria notaFiscalPropria,
                          OpcoesEstoque opcoesEstoque,
                          OpcoesFaturamento opcoesFaturamento, OpcoesImpostos opcoesImpostos) throws ExceptionBase {
        AuxBuilderItem auxBuilderItem = new AuxBuilderItem(
                notaFiscalPropria,
                helperModeloFiscal,
                sCompToolsContabilNotaPropria,
                helperItemNotaPropria,
                opcoesFaturamento,
                opcoesImpostos,
                helperCfop,
                helperOpcoesImpostos,
                serviceParamTribCbsIbs,
                helperCentroEstoque,
                opcoesEstoque,
                helperNaturezaOperacao,
                serviceLoteFabricacaoImpl,
                serviceSaldoEstoqueImpl,
                scompToolsContabilNotaPropria,
                serviceOpcoesFaturamentoClienteImpl
        );
        auxBuilderItem.buildItens(sourceNF);
        ordenarItensOrdemAlfabetica(notaFiscalPropria, opcoesFaturamento);
        setNumeroItemSeq(notaFiscalPropria);
    }


    /**
     * The observation helper is given the note as it stands at this point in build, together with
     * the billing options and the flag true.
     */
    private void buildObservacoesModelo(NotaPropriaInterface sourceNF, NotaFiscalPropria notaFiscalPropria, OpcoesFaturamento opFat) throws ExceptionReflection, ExceptionInvalidData {
        new AuxBuilderObservacoes(
                compOBSFaturamento,
                compOBSDinamica
        ).buildObs(notaFiscalPropria, true, opFat);
    }


}
