/*
 * Assembles one Rps from an InterfaceRps source. Header fields are copied with fallbacks and
 * fiscal fields come from the ModeloRPS; items are built next, then CBS/IBS parameters, value
 * calculation, the account plan and titles are applied in that order. The company's billing,
 * accounting, financial and rental options come from the shared InterfaceStaticObjects and feed
 * the header defaults and title creation. Later steps read fields set by earlier ones, so
 * reordering blocks changes what they see.
 */
package com.fenrevio.basementorservice.service.impl.rps.geracao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.RpsDadosNFSeNacional;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.calculovalores.rps.CompCalcularValoresFiscaisRps;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosRpsNFSe;
import com.fenrevio.basementorservice.components.titulos.impl.CompTitulosRps;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.SCompCBSParams;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.SCompIBSParams;
import com.fenrevio.basementorservice.service.impl.modelorps.ServiceModeloRPSImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoRpsBuilder extends ServiceGenericImpl {

    final ServiceSituacaoDocumentoImpl serviceSituacaoDocumento;
    final ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs;
    final CompCalcularValoresFiscaisRps compCalcularValoresFiscaisRps;
    final CompTitulosRps compTitulosRps;
    final CompLancamentosRpsNFSe compLancamentosRpsNFSe;
    final SCompCBSParams scompCBSParams;
    final SCompIBSParams scompIBSParams;
    final ServiceModeloRPSImpl serviceModeloRPSImpl;
    /**
     * Source of per-company options, read at the start of every criarRps call.
     */
    final InterfaceStaticObjects sharedData;

    public SCompCriacaoRpsBuilder(ServiceSituacaoDocumentoImpl serviceSituacaoDocumento,
                                  ServiceParamTribCbsIbsImpl serviceParamTribCbsIbs,
                                  CompCalcularValoresFiscaisRps compCalcularValoresFiscaisRps,
                                  CompTitulosRps compTitulosRps,
                                  CompLancamentosRpsNFSe compLancamentosRpsNFSe,
                                  SCompCBSParams scompCBSParams,
                                  SCompIBSParams scompIBSParams,
                                  ServiceModeloRPSImpl serviceModeloRPSImpl,
                                  InterfaceStaticObjects sharedData) {
        this.serviceSituacaoDocumento = serviceSituacaoDocumento;
        this.serviceParamTribCbsIbs = serviceParamTribCbsIbs;
        this.compCalcularValoresFiscaisRps = compCalcularValoresFiscaisRps;
        this.compTitulosRps = compTitulosRps;
        this.compLancamentosRpsNFSe = compLancamentosRpsNFSe;
        this.scompCBSParams = scompCBSParams;
        this.scompIBSParams = scompIBSParams;
        this.serviceModeloRPSImpl = serviceModeloRPSImpl;
        this.sharedData = sharedData;
    }

    public Rps criarRps(InterfaceRps source) throws ExceptionBase {
        // All four option sets are fetched per company up front. Only the billing and financial
        // options are read for the header, and all four are passed to title creation.
        OpcoesFaturamentoNFSe opcoesFaturamentoNFSe = sharedData.getOpcoesFaturamentoNFSe(source.getEmpresa());
        OpcoesContabeis opcoesContabeis = sharedData.getOpcoesContabeisGrEmp(source.getEmpresa());
        OpcoesFinanceiras opcoesFinanceiras = sharedData.getOpcoesFinanceiras(source.getEmpresa());
        OpcoesLocacao opcoesLocacao = sharedData.getOpcoesLocacao(source.getEmpresa());
        Rps r = new Rps();
        r.setDataCadastro(new Date());
        r.setDadosNFSeNacional(new RpsDadosNFSeNacional());
        r.setEmpresa(source.getEmpresa());
        r.setRegimeEspTributacao(opcoesFaturamentoNFSe.getRegimeEspecialTributacaoRPS());
        r.setModoArredondamento(opcoesFaturamentoNFSe.getModoArredondamento());
        // Every new Rps starts as a normal document with no special collection and a regular
        // situation.
        r.setStatus(EnumConstStatusRPS.RPS_NORMAL.getValue());
        r.setRegimeEspecialRecol(EnumConstantsMentorSimNao.NAO.getValue());
        r.setSituacaoDocumento(serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.REGULAR));
        r.setDestinatario(source.getDestinatario());
        r.setDiscriminacao(source.getDiscriminacaoServico());
        r.setCondicoesPagamento(source.getCondicoesPagamento());
        r.setMeioPagamento(source.getMeioPagamento());
        // The payment method falls back in order: the source's method, then the payment
        // condition's method, then the company's financial default.
        if (r.getMeioPagamento() == null) {
            r.setMeioPagamento(r.getCondicoesPagamento().getMeioPagamento());
        }
        if (r.getMeioPagamento() == null) {
            r.setMeioPagamento(opcoesFinanceiras.getMeioPagamento());
        }
        r.setDataCadastro(new Date());
        r.setDataEmissao(source.getDataEmissao());
        // Missing issue date and time default to the current time. The execution date then falls
        // back to the resolved issue date, so it always ends up set.
        if (r.getDataEmissao() == null) {
            r.setDataEmissao(new Date());
        }
        r.setHoraEmissao(source.getHoraEmissao());
        if (r.getHoraEmissao() == null) {
            r.setHoraEmissao(new Date());
        }
        r.setDataExecucaoServico(source.getDateExecucaoServico());
        if (r.getDataExecucaoServico() == null) {
            r.setDataExecucaoServico(r.getDataEmissao());
        }
        r.setUnidadeTomPrestRPS(source.getUnidadeFatTomPrestRPS());
        // Person category and classification come from the unit's tomador/prestador; without a
        // unit they stay unset.
        if (r.getUnidadeTomPrestRPS() != null) {
            r.setCategoriaPessoa(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getCategoriaPessoa());
            r.setClassificacaoPessoas(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getClassificacaoPessoa());
        }
        // Needs the unit's tomador, pessoa and complemento. Skipped when there is no unit.
        if (r.getUnidadeTomPrestRPS() != null) {
            r.setEmail(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getComplemento().getEmailPrincipal());
        }
        // The city is taken from the issuing company's own address.
        r.setCidade(r.getEmpresa().getPessoa().getEndereco().getCidade());

        r.setModeloRps(source.getModeloRps());
        // Without a model on the source, one is looked up. Every model-derived field below,
        // including tax rates and the series, reads this model.
        if (r.getModeloRps() == null) {
            r.setModeloRps(getModeloRps(source));
        }
        r.setEntradaSaida(r.getModeloRps().getEntradaSaida());
        r.setCnae(r.getModeloRps().getCnae());
        r.setTipoServico(r.getModeloRps().getReinfTipoServico());
        r.setCodigoTributacaoMunServ(r.getModeloRps().getCodigoTributacaoServ());
        r.setNaturezaOperacaoRps(r.getModeloRps().getNaturezaOperacaoRps());
        r.setSerie(r.getModeloRps().getSerie());

        // Tax rates and the PIS/COFINS types are copied from the model before the value
        // calculation runs.
        r.setAliquotaCofins(r.getModeloRps().getAliquotaCofins());
        r.setAliquotaContSoc(r.getModeloRps().getAliquotaCSLL());
        r.setAliquotaInss(r.getModeloRps().getAliquotaINSS());
        r.setAliquotaIr(r.getModeloRps().getAliquotaIRRF());
        r.setAliquotaIss(r.getModeloRps().getAliquotaISS());
        r.setAliquotaOutros(r.getModeloRps().getAliquotaOutros());
        r.setAliquotaPis(r.getModeloRps().getAliquotaPis());
        r.setTipoRps(r.getModeloRps().getTipoRps());
        r.setTipoPis(r.getModeloRps().getTipoPis());
        r.setTipoCofins(r.getModeloRps().getTipoCofins());
        r.setGerarFinanceiro(r.getModeloRps().getGerarFinanceiro());
        r.setIndicadorOperacaoServico(r.getModeloRps().getIndicadorOperacaoServico());

        r.setServicoRPS(source.getServicoRps());
        // NBS is read from the service when present and is later passed to the CBS/IBS parameter
        // lookup.
        if (r.getServicoRPS() != null) {
            r.setNbs(r.getServicoRPS().getNbs());
        }
        r.setTaxaTributacaoFederal(r.getServicoRPS().getTaxaFederal());
        r.setTaxaTributacaoEstadual(r.getServicoRPS().getTaxaEstadual());
        r.setTaxaTributacaoMunicipal(r.getServicoRPS().getTaxaMunicipal());
        r.setValorUnitario(source.getValorUnitario());
        r.setValorServico(r.getValorServico());
        // The ISS type needs both the unit and the model, which are resolved above.
        r.setTipoIss(getTipoISS(r));

        // Items are attached before the tax steps, which receive the whole Rps.
        r.setItensRps(criarItemRps(r, source));

        // Looks up the CBS/IBS parametrization by issue date, company, unit and NBS, all resolved
        // above. The unit and NBS may be null at this point.
        r.setParamTribCbsIbsClass(
                serviceParamTribCbsIbs.getParametrizacaoRpsNFSe(
                        r.getDataEmissao(),
                        r.getEmpresa(),
                        r.getUnidadeTomPrestRPS(),
                        r.getNbs()
                )
        );

        // CBS and IBS parameters are set on the Rps before the fiscal values are calculated from
        // it.
        scompCBSParams.setParams(r);
        scompIBSParams.setParams(r);

        compCalcularValoresFiscaisRps.calcular(r);
        // Credit and debit accounts come from the model, company and unit. Title creation runs
        // last, once the calculated values and accounts are on the Rps.
        CompLancamentosRpsNFSe.DadosContas dados = compLancamentosRpsNFSe.getPlanoContas(r.getModeloRps(), r.getEmpresa(), r.getUnidadeTomPrestRPS());
        r.setPlanoContaCred(dados.getPlanoContaCred());
        r.setPlanoContaDeb(dados.getPlanoContaDeb());
        r.setGerarFinanceiro(r.getModeloRps().getGerarFinanceiro());
        compTitulosRps.criarTitulos(r, opcoesFinanceiras, opcoesFaturamentoNFSe, opcoesLocacao, opcoesContabeis);
        return r;

    }

    /**
     * Needs the source's unit, because the person category is read through it. Delegates to
     * getFirstOrThrow with that category, the service and the company, and propagates its
     * ExceptionInvalidData.
     */
    private ModeloRPS getModeloRps(InterfaceRps source) throws ExceptionInvalidData {
        return serviceModeloRPSImpl.getFirstOrThrow(
                source.getUnidadeFatTomPrestRPS().getTomadorPrestadorRPS().getCategoriaPessoa(),
                source.getServicoRps(),
                source.getEmpresa());
    }

    /**
     * Escolhe o tipo de ISS do RPS: o do tomador/prestador, quando 0 ou 1, senao o do modelo.
     */
    private Short getTipoISS(Rps r) {
        if ((r.getUnidadeTomPrestRPS() != null) && ToolMethods.isEqualsNumber(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getTipoIss(), (short) 0)) {
            return 0;
        } else if (!(r.getUnidadeTomPrestRPS() == null)
                && ToolMethods.isEqualsNumber(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getTipoIss(), (short) 1)) {
            return 1;
        }
        // Reached when there is no unit or its tipoIss is neither 0 nor 1, for example 2 or null;
        // the model's tipoIss is then used.
        return r.getModeloRps().getTipoIss();
    }

    /**
     * Builds one ItemServicoRPSRPS per source item. When aggregation is on, items with the same
     * ItemServicoRPS are folded into the first matching entry instead.
     */
    private List<ItemServicoRPSRPS> criarItemRps(Rps r, InterfaceRps source) {
        List<ItemServicoRPSRPS> ret = new LinkedList<>();
        for (InterfaceItemRps itemSource : source.getItensRps()) {
            ItemServicoRPSRPS itemServicoRPSRPS = new ItemServicoRPSRPS();
            boolean jaAdicionado = false;
            if (source.isAglutinarItensIguais()) {
                // Matching uses ToolMethods.isEquals on the ItemServicoRPS and scans the list
                // built so far, so each item costs a pass over the earlier entries.
                Optional<ItemServicoRPSRPS> found = ret.stream().filter(i -> ToolMethods.isEquals(i.getItemServicoRPS(), itemSource.getItemRps())).findFirst();
                if (found.isPresent()) {
                    itemServicoRPSRPS = found.get();
                    jaAdicionado = true;
                }
            }

            itemServicoRPSRPS.setItemServicoRPS(itemSource.getItemRps());
            // Tax incidence flags are copied from the ItemServicoRPS. For a merged entry they are
            // rewritten from the latest matching source item.
            itemServicoRPSRPS.setIncidirCSLL(itemServicoRPSRPS.getItemServicoRPS().getIncidirCSLL());
            itemServicoRPSRPS.setIncidirCofins(itemServicoRPSRPS.getItemServicoRPS().getIncidirCofins());
            itemServicoRPSRPS.setIncidirIR(itemServicoRPSRPS.getItemServicoRPS().getIncidirIR());
            itemServicoRPSRPS.setIncidirISS(itemServicoRPSRPS.getItemServicoRPS().getIncidirISS());
            itemServicoRPSRPS.setIncidirInss(itemServicoRPSRPS.getItemServicoRPS().getIncidirInss());
            itemServicoRPSRPS.setIncidirOutros(itemServicoRPSRPS.getItemServicoRPS().getIncidirOutros());
            itemServicoRPSRPS.setIncidirPis(itemServicoRPSRPS.getItemServicoRPS().getIncidirPis());
            // Value and quantity accumulate onto the entry. For example, a merged entry holding 10
            // and 1 that meets a source item with total 15 and quantity 2 ends with 25 and 3.
            itemServicoRPSRPS.setValor(itemSource.getValorTotal() + itemServicoRPSRPS.getValor());
            itemServicoRPSRPS.setQuantidade(itemSource.getQuantidade() + itemServicoRPSRPS.getQuantidade());
            itemServicoRPSRPS.setRps(r);
            // item aglutinado ja esta na lista
            if (!jaAdicionado) {
                ret.add(itemServicoRPSRPS);
            }
        }
        return ret;
    }

}
