/*
 * Gathers a month's federal tax, social-security, FGTS and withholding figures for a company or
 * company group from the payroll, termination, vacation, REINF and tax-assessment services, and
 * turns them into DTOs or a DetalhamentoImpostos record. There are two paths.
 * getDetalhamentoImpostos fills a flat DTOApuracaoImpostosFederais from map rows keyed by column
 * name. carregarApuracao builds an unsaved DetalhamentoImpostos with tax items, contribution
 * groups, FGTS and IRRF totalizers and third-party transfers, then runs calcularTotalizadores and
 * maps the record to DTODetalhamentoImpostosV2. Both paths read several of the same sources and
 * map keys, so a change to a key or a source method has to be made in both. Saving goes through
 * beforeSave, and a saved record can be exported to a file through the mit component.
 */
package com.fenrevio.basementorservice.service.impl.detalhamentoimpostos;

import com.fenrevio.basementor.constants.enums.dctf.EnumConstTipoDCTF;
import com.fenrevio.basementor.model.vo.ApuracaoCSLLIRPJ;
import com.fenrevio.basementor.model.vo.ApuracaoCSLLReal;
import com.fenrevio.basementor.model.vo.ApuracaoIPI;
import com.fenrevio.basementor.model.vo.ApuracaoIRPJReal;
import com.fenrevio.basementor.model.vo.ApuracaoPisCofins;
import com.fenrevio.basementor.model.vo.ContribOutrasEntidadesFundos;
import com.fenrevio.basementor.model.vo.ContribPrevPatronal;
import com.fenrevio.basementor.model.vo.ContribuicaoPrevSegurados;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostoIrrf;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostos;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostosFgts;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostosImp;
import com.fenrevio.basementor.model.vo.DetalhamentoImpostosRepasses;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.ParametrizacaoGuiaEventoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoDetalhamentoImpostosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorservice.service.impl.apuracaocsllirpj.ServiceApuracaoCSLLIRPJImpl;
import com.fenrevio.basementorservice.service.impl.apuracaoipi.ServiceApuracaoIpiImpl;
import com.fenrevio.basementorservice.service.impl.apuracaopiscofins.ServiceApuracaoPisCofinsImpl;
import com.fenrevio.basementorservice.service.impl.apuracaoreinf.ServiceApuracaoReinfImpl;
import com.fenrevio.basementorservice.service.impl.calculoinssempresa.ServiceCalculoInssEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoguiaeventofolha.ServiceParametrizacaoGuiaEventoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.periodoferias.ServicePeriodoFeriasImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.apuracaoimpostosfederais.web.DTOApuracaoImpostosFederais;
import com.fenrevio.touchvomodel.vo.detalhamentoimpostos.web.DTODetalhamentoImpostos;
import com.fenrevio.touchvomodel.vo.detalhamentoimpostos.web.DTODetalhamentoImpostosV2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean on top of the generic entity service for DetalhamentoImpostos with Long ids;
 * persistence goes through the DAO handed to the superclass constructor.
 */
@Service
public class ServiceDetalhamentoImpostoImpl extends ServiceGenericEntityImpl<DetalhamentoImpostos, Long, DaoDetalhamentoImpostosImpl> {

    /**
     * Supplies the INSS map rows read by both calcularInssEmpresa and apurarValoresInss.
     */
    @Autowired
    private ServiceCalculoInssEmpresaImpl serviceCalculoInssEmpresaImpl;
    /**
     * Supplies the REINF 4020, 4020NI, 4010, 4040 and 2010 figures for both calculation paths and
     * for the aggregate total in calcularTotalAgregadoReinf.
     */
    @Autowired
    private ServiceApuracaoReinfImpl serviceApuracaoReinfImpl;
    /**
     * Supplies two row sets: the per-period rows with FGTS and PIS values, and the rows from the
     * ...ByDataPagamento... query with IRRF values.
     */
    @Autowired
    private ServiceAberturaPeriodoImpl serviceAberturaPeriodoImpl;
    /**
     * Read by calcularRecisao and apurarValoresFgtsIrrf for the termination totals.
     */
    @Autowired
    private ServiceRecisaoImpl serviceRecisaoImpl;
    /**
     * Read by calcularPeriodoFerias and apurarValoresIrrf; it returns a single Double rather than
     * rows.
     */
    @Autowired
    private ServicePeriodoFeriasImpl servicePeriodoFeriasImpl;
    /**
     * Used only by apurarValoresCsllIrpj.
     */
    @Autowired
    private ServiceApuracaoCSLLIRPJImpl serviceApuracaoCSLLIRPJ;
    /**
     * Used only by apurarValoresIpi.
     */
    @Autowired
    private ServiceApuracaoIpiImpl serviceApuracaoIpi;
    /**
     * Used only by apurarValoresPisCofins, which queries by company group.
     */
    @Autowired
    private ServiceApuracaoPisCofinsImpl serviceApuracaoPisCofins;
    /**
     * Used only by carregarApuracao to copy the CRC and person data onto the new record.
     */
    @Autowired
    private ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidade;
    /**
     * This field and the next three are used only by apurarRepassesTerceiros.
     */
    @Autowired
    private ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras;
    @Autowired
    private ServiceMovimentoFolhaImpl serviceMovimentoFolha;
    @Autowired
    private ServiceParametrizacaoGuiaEventoFolhaImpl serviceParametrizacaoGuiaEventoFolha;
    @Autowired
    private ServiceTipoCalculoEventoImpl serviceTipoCalculoEvento;

    /**
     * Used only by exportarArquivoMIT.
     */
    @Autowired
    private SCompModuloImportacaoTributos mit;

    /**
     * Only the DAO arrives through the constructor; the other collaborators are injected into
     * fields after construction, so none of them can be used here.
     */
    @Autowired
    public ServiceDetalhamentoImpostoImpl(DaoDetalhamentoImpostosImpl genericDao) {
        super(genericDao);
    }

    /**
     * Runs before persistence. It replaces the period with ToolDate.getDataInicial of itself and
     * gives every tax item and third-party transfer a link to this parent. The tax items built in
     * the apurarValores methods carry no parent link of their own, so without this step they would
     * be saved unlinked.
     */
    @Override
    public DetalhamentoImpostos beforeSave(DetalhamentoImpostos vo) {
        vo.setPeriodo(ToolDate.getDataInicial(vo.getPeriodo()));

        // Each list is skipped when isWithData reports no data, so an absent or empty list needs
        // no special handling here.
        if (isWithData(vo.getImpostos())) {
            vo.getImpostos().forEach(i -> i.setDetalhamentoImpostos(vo));
        }

        if (isWithData(vo.getRepassesTerceiros())) {
            vo.getRepassesTerceiros().forEach(i -> i.setDetalhamentoImpostos(vo));
        }

        return vo;
    }

    /**
     * periodo is epoch milliseconds, as Date(long) expects. Every helper receives the first day of
     * that month plus the group id, and each writes its own set of fields on the shared
     * apuracaoImpostosFederais. Because no two helpers write the same field, the order of the
     * seven calls does not change the result. For example, a timestamp in the middle of a month
     * becomes the first of that month for all seven queries.
     */
    public DTODetalhamentoImpostos getDetalhamentoImpostos(Long periodo, Long grupoEmpresa) {
        Date dataPeriodo = new Date(periodo);
        if (isNull(dataPeriodo)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1984.001", periodo));
        }
        // The federal DTO is attached to the outer DTO before the helpers run; they fill it in
        // place through this shared reference.
        DTOApuracaoImpostosFederais apuracaoImpostosFederais = new DTOApuracaoImpostosFederais();
        DTODetalhamentoImpostos dto = new DTODetalhamentoImpostos();
        dto.setApuracaoImpostosFederais(apuracaoImpostosFederais);

        this.calcularInssEmpresa(apuracaoImpostosFederais, ToolDate.getFirtDateOnMonth(dataPeriodo), grupoEmpresa);

        this.calcularReinf4020e4020NI(apuracaoImpostosFederais, ToolDate.getFirtDateOnMonth(dataPeriodo), grupoEmpresa);

        this.calcularReinf4010e4040(apuracaoImpostosFederais, ToolDate.getFirtDateOnMonth(dataPeriodo), grupoEmpresa);

        this.calcularReinf2010(apuracaoImpostosFederais, ToolDate.getFirtDateOnMonth(dataPeriodo), grupoEmpresa);

        this.calcularAberturaPeriodo(apuracaoImpostosFederais, ToolDate.getFirtDateOnMonth(dataPeriodo), grupoEmpresa);

        this.calcularRecisao(apuracaoImpostosFederais, ToolDate.getFirtDateOnMonth(dataPeriodo), grupoEmpresa);

        this.calcularPeriodoFerias(apuracaoImpostosFederais, ToolDate.getFirtDateOnMonth(dataPeriodo), grupoEmpresa);

        return dto;
    }

    /**
     * Copies each INSS column of the service rows onto the DTO. Each row overwrites the previous
     * one, so with several rows only the last row's values remain, and with no rows the fields
     * keep their defaults. Values are cast directly, so a missing key leaves the field null.
     */
    private void calcularInssEmpresa(DTOApuracaoImpostosFederais apuracaoImpostosFederais, Date dataPeriodo, Long grupoEmpresa) {
        List<HashMap> calculoInssEmpresa = serviceCalculoInssEmpresaImpl.getDadosInssByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
        for (HashMap m : calculoInssEmpresa) {
            apuracaoImpostosFederais.setTotalInssFuncionario((Double) m.get("valorTotalInssFunc"));
            apuracaoImpostosFederais.setTotalInssIndividual((Double) m.get("vlrContribuinteIndividual"));
            apuracaoImpostosFederais.setTotalInssFrete((Double) m.get("vlrTotalAutonomoFrete"));
            apuracaoImpostosFederais.setTotalInssFuncionarioEmpresa((Double) m.get("valorTotalInssEmpresa"));
            apuracaoImpostosFederais.setTotalInssIndividualEmpresa((Double) m.get("vlrTotalAutonomo"));
            apuracaoImpostosFederais.setTotalInssFreteEmpresa((Double) m.get("vlrAutonomoFreteEmpresa"));
            apuracaoImpostosFederais.setTotalAposentadoriaEspecial15((Double) m.get("valorAposentadoriaEspecial15"));
            apuracaoImpostosFederais.setTotalAposentadoriaEspecial20((Double) m.get("valorAposentadoriaEspecial20"));
            apuracaoImpostosFederais.setTotalAposentadoriaEspecial((Double) m.get("valorAposentadoriaEspecial"));
            apuracaoImpostosFederais.setTotalFunruralFisica((Double) m.get("valorFunruralFisica"));
            apuracaoImpostosFederais.setTotalFunruralJuridica((Double) m.get("valorFunruralJuridica"));
            apuracaoImpostosFederais.setTotalFunruralFisicaOE((Double) m.get("valorFunruralFisicaOE"));
            apuracaoImpostosFederais.setTotalFunruralJuridicaOE((Double) m.get("valorFunruralJuridicaOE"));
            apuracaoImpostosFederais.setTotalInssTerceiros((Double) m.get("vlrTerceiros"));
            apuracaoImpostosFederais.setTotalRat((Double) m.get("valorTotalRat"));
            apuracaoImpostosFederais.setTotalSestSenac((Double) m.get("vlrTotalSescSenac"));
            apuracaoImpostosFederais.setTotalSalarioFamilia((Double) m.get("vlrSalarioFamilia"));
            apuracaoImpostosFederais.setTotalSalarioMaternidade((Double) m.get("salarioMaternidade"));
        }
    }

    /**
     * Merges the regular and NI REINF 4020 rows into one list and sums five columns across all of
     * them, with missing entries counted as zero. The valorIrrf column feeds the IRPJ total. For
     * example, two rows with valorPis 10.0 and null give totalPis 10.0.
     */
    private void calcularReinf4020e4020NI(DTOApuracaoImpostosFederais apuracaoImpostosFederais, Date dataPeriodo, Long grupoEmpresa) {
        List<HashMap> itensReinf4020 = serviceApuracaoReinfImpl.getDadosDetalhamentoImpostoItensReinf4020ByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
        List<HashMap> itensReinf4020NI = serviceApuracaoReinfImpl.getDadosDetalhamentoImpostoItensReinf4020NIByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
        // addAll appends the NI rows to the very list the service returned, so that list is
        // modified.
        itensReinf4020.addAll(itensReinf4020NI);

        Double totalCofins = 0.0;
        Double totalPis = 0.0;
        Double totalCsll = 0.0;
        Double totalAgregadoReinf = 0.0;
        Double totalIrpj = 0.0;

        for (HashMap m : itensReinf4020) {
            totalCofins += isNotNull(m.get("valorCofins")) ? (Double) m.get("valorCofins") : 0.0;
            totalPis += isNotNull(m.get("valorPis")) ? (Double) m.get("valorPis") : 0.0;
            totalCsll += isNotNull(m.get("valorCsll")) ? (Double) m.get("valorCsll") : 0.0;
            totalAgregadoReinf += isNotNull(m.get("valorAgregado")) ? (Double) m.get("valorAgregado") : 0.0;
            totalIrpj += isNotNull(m.get("valorIrrf")) ? (Double) m.get("valorIrrf") : 0.0;
        }

        apuracaoImpostosFederais.setTotalCofins(totalCofins);
        apuracaoImpostosFederais.setTotalPis(totalPis);
        apuracaoImpostosFederais.setTotalCsll(totalCsll);
        apuracaoImpostosFederais.setTotalAgregadoReinf(totalAgregadoReinf);
        apuracaoImpostosFederais.setTotalIrpj(totalIrpj);
    }

    /**
     * Third-party IRRF is the 4010 amount plus the 4040 amount, with each null counted as zero;
     * for example, 4010 = 300.0 and 4040 = null give 300.0.
     */
    private void calcularReinf4010e4040(DTOApuracaoImpostosFederais apuracaoImpostosFederais, Date dataPeriodo, Long grupoEmpresa) {
        Double itensReinf4010 = serviceApuracaoReinfImpl.getDadosDetalhamentoImpostoItensReinf4010ByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
        Double itensReinf4040 = serviceApuracaoReinfImpl.getDadosDetalhamentoImpostoItensReinf4040ByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);

        Double irrfTerceiros = 0.0;
        irrfTerceiros = isNotNull(itensReinf4010) ? itensReinf4010 : 0.0;
        irrfTerceiros += isNotNull(itensReinf4040) ? itensReinf4040 : 0.0;

        apuracaoImpostosFederais.setIrrfTerceiros(irrfTerceiros);
    }

    /**
     * Maps each REINF 2010 row to an item carrying its cnpj and vrInss entries as they come from
     * the map. The resulting list is set on the DTO even when it is empty.
     */
    private void calcularReinf2010(DTOApuracaoImpostosFederais apuracaoImpostosFederais, Date dataPeriodo, Long grupoEmpresa) {
        List<HashMap> itensReinf2010 = serviceApuracaoReinfImpl.getDadosDetalhamentoImpostoItensReinf2010ByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);

        List<DTOApuracaoImpostosFederais.DTOItensReinf2010> dtoItensReinf2010 = itensReinf2010.stream().map(i -> {
            DTOApuracaoImpostosFederais.DTOItensReinf2010 item = new DTOApuracaoImpostosFederais.DTOItensReinf2010();
            item.setCnpjTerceiros2010(i.get("cnpj"));
            item.setTotalInssLei9711(i.get("vrInss"));
            return item;
        }).collect(Collectors.toList());

        apuracaoImpostosFederais.setItensReinf2010(dtoItensReinf2010);

    }

    /**
     * Uses two queries. The per-period rows give PIS on payroll and monthly FGTS, and the
     * payment-date rows give IRRF on payroll. In both loops each row overwrites the fields, so
     * only the last row's figures stay.
     */
    private void calcularAberturaPeriodo(DTOApuracaoImpostosFederais apuracaoImpostosFederais, Date dataPeriodo, Long grupoEmpresa) {
        List<HashMap> aberturaPeriodo = serviceAberturaPeriodoImpl.getDetalhamentoImpostoByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
        List<HashMap> aberturaPeriodoIrrf = serviceAberturaPeriodoImpl.getDetalhamentoImpostoByDataPagamentoGrupoEmpresa(dataPeriodo, grupoEmpresa);

        for (HashMap m : aberturaPeriodo) {
            // PIS is cast straight from the row, so a missing value stays null, unlike the FGTS
            // sum below.
            apuracaoImpostosFederais.setPisSobreFolha((Double) m.get("valorPis"));
            // Monthly FGTS is the sum of three columns with nulls as zero; for example,
            // vrFgtsSalario 800.0, vrFgtsFerias null and vrFgts13Sal 200.0 give 1000.0.
            Double fgtsMensal = isNotNull(m.get("vrFgtsSalario")) ? (Double) m.get("vrFgtsSalario") : 0.0;
            fgtsMensal += (isNotNull(m.get("vrFgtsFerias")) ? (Double) m.get("vrFgtsFerias") : 0.0);
            fgtsMensal += (isNotNull(m.get("vrFgts13Sal")) ? (Double) m.get("vrFgts13Sal") : 0.0);
            apuracaoImpostosFederais.setFgtsMensal(fgtsMensal);
        }

        for (HashMap m : aberturaPeriodoIrrf) {
            // IRRF on payroll is vrIrrfSalario plus vrIrrf13Sal, each null counted as zero; for
            // example, 450.0 and null give 450.0.
            Double irrfSobreFolha = isNotNull(m.get("vrIrrfSalario")) ? (Double) m.get("vrIrrfSalario") : 0.0;
            irrfSobreFolha += (isNotNull(m.get("vrIrrf13Sal")) ? (Double) m.get("vrIrrf13Sal") : 0.0);
            apuracaoImpostosFederais.setIrrfSobreFolha(irrfSobreFolha);
        }
    }

    /**
     * Copies the termination totals onto the DTO. The salary IRRF key is vrlIrrf, spelled as the
     * row maps use it. As in the other loops the last row wins, and values are cast without a null
     * default.
     */
    private void calcularRecisao(DTOApuracaoImpostosFederais apuracaoImpostosFederais, Date dataPeriodo, Long grupoEmpresa) {
        List<HashMap> recisaoVlrTotalGrrf = serviceRecisaoImpl.getDetalhamentoImpostoByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
        for (HashMap m : recisaoVlrTotalGrrf) {
            apuracaoImpostosFederais.setFgtsRescisorio((Double) m.get("vlrTotalGrrf"));
            apuracaoImpostosFederais.setIrrfRescisorioSalario((Double) m.get("vrlIrrf"));
            apuracaoImpostosFederais.setIrrfRescisorio13((Double) m.get("vlrIrrf13"));
        }
    }

    /**
     * The service returns one total, and a null becomes 0.0 before it is stored.
     */
    private void calcularPeriodoFerias(DTOApuracaoImpostosFederais apuracaoImpostosFederais, Date dataPeriodo, Long grupoEmpresa) {
        Double periodoFeriasVrIrrfFerias = servicePeriodoFeriasImpl.getDetalhamentoImpostoByPeriodoGrupoEmpresa(dataPeriodo, grupoEmpresa);
        apuracaoImpostosFederais.setIrrfSobreFerias(isNotNull(periodoFeriasVrIrrfFerias) ? periodoFeriasVrIrrfFerias : 0.0);
    }

    /**
     * Adds one IRPJ item per ApuracaoIRPJReal and one CSLL item per ApuracaoCSLLReal of the
     * period's assessment. In each item the debit and the balance due both equal the assessed
     * value, and the suspended amount is zero. Nothing is added when no assessment is found. IRPJ
     * items are appended before CSLL items, no CNPJ is set on them, and vo.getImpostos() must
     * already return a list.
     */
    private void apurarValoresCsllIrpj(DetalhamentoImpostos vo, Date periodo, Empresa empresa) {
        ApuracaoCSLLIRPJ apuracaoCSLLIRPJ = serviceApuracaoCSLLIRPJ.getApuracaoCSLLIRPJPorPeridoAndEmpresa(periodo, empresa);

        if (isNotNull(apuracaoCSLLIRPJ)) {
            //IRPJ
            if (isWithData(apuracaoCSLLIRPJ.getApuracaoIRPJReal())) {
                List<DetalhamentoImpostosImp> irpj = new ArrayList<>();
                for (ApuracaoIRPJReal airpj : apuracaoCSLLIRPJ.getApuracaoIRPJReal()) {
                    DetalhamentoImpostosImp i = new DetalhamentoImpostosImp();
                    i.setTipoImposto(EnumConstTipoDCTF.IRPJ.getValue());
                    i.setDebito(airpj.getValorIRPJRecolher());
                    i.setValorSuspenso(0.0);
                    i.setSaldoPagar(airpj.getValorIRPJRecolher());
                    irpj.add(i);
                }

                vo.getImpostos().addAll(irpj);
            }

            //CSLL
            if (isWithData(apuracaoCSLLIRPJ.getApuracaoCSLLReal())) {
                List<DetalhamentoImpostosImp> csll = new ArrayList<>();
                for (ApuracaoCSLLReal acsll : apuracaoCSLLIRPJ.getApuracaoCSLLReal()) {
                    DetalhamentoImpostosImp i = new DetalhamentoImpostosImp();
                    i.setTipoImposto(EnumConstTipoDCTF.CSLL.getValue());
                    i.setDebito(acsll.getValorCSLL());
                    i.setValorSuspenso(0.0);
                    i.setSaldoPagar(acsll.getValorCSLL());
                    csll.add(i);
                }

                vo.getImpostos().addAll(csll);
            }
        }
    }

    /**
     * Queried by the company itself rather than its group. Each IPI assessment becomes an item
     * whose CNPJ comes from that assessment's own company record, so the chain
     * getEmpresa().getPessoa().getComplemento() must be populated. For example, saldoDevedor 500.0
     * gives debito 500.0, saldoPagar 500.0 and valorSuspenso 0.0.
     */
    private void apurarValoresIpi(DetalhamentoImpostos vo, Date periodo, Empresa empresa) {
        List<ApuracaoIPI> apuracaoIpi = serviceApuracaoIpi.findApuracaoIPIPeriodo(periodo, empresa);
        if (isWithData(apuracaoIpi)) {
            List<DetalhamentoImpostosImp> ipi = new ArrayList<>();
            for (ApuracaoIPI aipi : apuracaoIpi) {
                DetalhamentoImpostosImp i = new DetalhamentoImpostosImp();
                i.setCnpj(aipi.getEmpresa().getPessoa().getComplemento().getCnpj());
                i.setTipoImposto(EnumConstTipoDCTF.IPI.getValue());
                i.setDebito(aipi.getSaldoDevedor());
                i.setValorSuspenso(0.0);
                i.setSaldoPagar(aipi.getSaldoDevedor());

                ipi.add(i);
            }

            vo.getImpostos().addAll(ipi);
        }
    }

    /**
     * Queried by company group. Each assessment row can yield a PIS item and a COFINS item, whose
     * amounts come from the linked title's value. All PIS items are appended before all COFINS
     * items, whatever the row order.
     */
    private void apurarValoresPisCofins(DetalhamentoImpostos vo, Date periodo, Empresa empresa) {
        List<ApuracaoPisCofins> apuracaoPisCofins = serviceApuracaoPisCofins.findApuracaoPisCofinsPeriodo(periodo, empresa.getGrupoEmpresa());
        if (isWithData(apuracaoPisCofins)) {
            List<DetalhamentoImpostosImp> pis = new ArrayList<>();
            List<DetalhamentoImpostosImp> cofins = new ArrayList<>();

            for (ApuracaoPisCofins apPisCofins : apuracaoPisCofins) {
                if (isNotNull(apPisCofins.getApuracaoPis())) {
                    DetalhamentoImpostosImp i = new DetalhamentoImpostosImp();
                    i.setTipoImposto(EnumConstTipoDCTF.PIS_PASEP.getValue());
                    i.setValorSuspenso(0.0);

                    // When no title is linked, the item is still added, with its debit and balance
                    // due left unset.
                    if (isNotNull(apPisCofins.getApuracaoPis().getTitulo())) {
                        i.setDebito(apPisCofins.getApuracaoPis().getTitulo().getValor());
                        i.setSaldoPagar(apPisCofins.getApuracaoPis().getTitulo().getValor());
                    }

                    pis.add(i);
                }

                if (isNotNull(apPisCofins.getApuracaoCofins())) {
                    DetalhamentoImpostosImp i = new DetalhamentoImpostosImp();
                    i.setTipoImposto(EnumConstTipoDCTF.COFINS.getValue());
                    i.setValorSuspenso(0.0);

                    if (isNotNull(apPisCofins.getApuracaoCofins().getTitulo())) {
                        i.setDebito(apPisCofins.getApuracaoCofins().getTitulo().getValor());
                        i.setSaldoPagar(apPisCofins.getApuracaoCofins().getTitulo().getValor());
                    }

                    cofins.add(i);
                }
            }

            vo.getImpostos().addAll(pis);
            vo.getImpostos().addAll(cofins);
        }
    }

    /**
     * Builds the three contribution groups from the same INSS rows that calcularInssEmpresa reads,
     * but passes each value through ToolNumber.asZeroIfNull. Each row replaces all three objects
     * on vo, so the last row decides. With no rows the groups stay as they were on the new vo, and
     * calcularTotalizadores skips any group that is null.
     */
    private void apurarValoresInss(DetalhamentoImpostos vo, Date periodo, Empresa empresa) {
        List<HashMap> calculoInssEmpresa = serviceCalculoInssEmpresaImpl.getDadosInssByPeriodoGrupoEmpresa(periodo, empresa.getGrupoEmpresa().getIdentificador());
        if (isWithData(calculoInssEmpresa)) {
            for (HashMap m : calculoInssEmpresa) {
                ContribuicaoPrevSegurados inss = new ContribuicaoPrevSegurados();
                inss.setTotalInssFuncionario(ToolNumber.asZeroIfNull((Double) m.get("valorTotalInssFunc")));
                inss.setTotalInssIndividual(ToolNumber.asZeroIfNull((Double) m.get("vlrContribuinteIndividual")));
                inss.setTotalInssFrete(ToolNumber.asZeroIfNull((Double) m.get("vlrTotalAutonomoFrete")));
                vo.setContPrevSeg(inss);


                ContribPrevPatronal inssFunc = new ContribPrevPatronal();
                inssFunc.setTotalInssFuncionarioEmpresa(ToolNumber.asZeroIfNull((Double) m.get("valorTotalInssEmpresa")));
                inssFunc.setTotalInssIndividualEmpresa(ToolNumber.asZeroIfNull((Double) m.get("vlrTotalAutonomo")));
                inssFunc.setTotalInssFreteEmpresa(ToolNumber.asZeroIfNull((Double) m.get("vlrAutonomoFreteEmpresa")));
                // This value is fixed at 0.0 here, yet calcularTotalizadores still adds it to the
                // employer subtotal.
                inssFunc.setTotalInssLei9711(0.0); //TODO: ESSE VALOR NÃO É CALCULADO!
                vo.setContPrevPatr(inssFunc);

                // The last two values in this group, salário-família and maternidade, are not
                // added to the other-entities subtotal; calcularTotalizadores counts them as
                // deductions.
                ContribOutrasEntidadesFundos inssOutasEnt = new ContribOutrasEntidadesFundos();
                inssOutasEnt.setTotalAposentadoriaEspecial15(ToolNumber.asZeroIfNull((Double) m.get("valorAposentadoriaEspecial15")));
                inssOutasEnt.setTotalAposentadoriaEspecial20(ToolNumber.asZeroIfNull((Double) m.get("valorAposentadoriaEspecial20")));
                inssOutasEnt.setTotalAposentadoriaEspecial(ToolNumber.asZeroIfNull((Double) m.get("valorAposentadoriaEspecial")));
                inssOutasEnt.setTotalFunruralFisica(ToolNumber.asZeroIfNull((Double) m.get("valorFunruralFisica")));
                inssOutasEnt.setTotalFunruralJuridica(ToolNumber.asZeroIfNull((Double) m.get("valorFunruralJuridica")));
                inssOutasEnt.setTotalFunruralFisicaOE(ToolNumber.asZeroIfNull((Double) m.get("valorFunruralFisicaOE")));
                inssOutasEnt.setTotalFunruralJuridicaOE(ToolNumber.asZeroIfNull((Double) m.get("valorFunruralJuridicaOE")));
                inssOutasEnt.setTotalInssTerceiros(ToolNumber.asZeroIfNull((Double) m.get("vlrTerceiros")));
                inssOutasEnt.setTotalRat(ToolNumber.asZeroIfNull((Double) m.get("valorTotalRat")));
                inssOutasEnt.setTotalSestSenac(ToolNumber.asZeroIfNull((Double) m.get("vlrTotalSescSenac")));
                inssOutasEnt.setTotalSalarioFamilia(ToolNumber.asZeroIfNull((Double) m.get("vlrSalarioFamilia")));
                inssOutasEnt.setTotalSalarioMaternidade(ToolNumber.asZeroIfNull((Double) m.get("salarioMaternidade")));
                vo.setContOutEntidFund(inssOutasEnt);

            }
        }
    }

    /**
     * Always creates both totalizer objects and sets them on vo, even when no rows come back, so
     * calcularTotalizadores always computes FGTS and IRRF totals on this path. Termination rows
     * give the rescisory FGTS and IRRF, and period rows give monthly FGTS and PIS on payroll.
     * apurarValoresIrrf fills the rest of the IRRF object, and as elsewhere the last row of each
     * query wins.
     */
    private void apurarValoresFgtsIrrf(DetalhamentoImpostos vo, Date periodo, Empresa empresa) {
        DetalhamentoImpostoIrrf irrf = new DetalhamentoImpostoIrrf();
        DetalhamentoImpostosFgts fgts = new DetalhamentoImpostosFgts();

        List<HashMap> recisaoVlrTotalGrrf = serviceRecisaoImpl.getDetalhamentoImpostoByPeriodoGrupoEmpresa(periodo, empresa.getGrupoEmpresa().getIdentificador());
        if (isWithData(recisaoVlrTotalGrrf)) {
            for (HashMap m : recisaoVlrTotalGrrf) {
                fgts.setFgtsRescisorio(ToolNumber.asZeroIfNull((Double) m.get("vlrTotalGrrf")));
                irrf.setIrrfRescisorio(ToolNumber.asZeroIfNull((Double) m.get("vrlIrrf")));
                irrf.setIrrfRescisorio13(ToolNumber.asZeroIfNull((Double) m.get("vlrIrrf13")));
            }
        }

        List<HashMap> aberturaPeriodo = serviceAberturaPeriodoImpl.getDetalhamentoImpostoByPeriodoGrupoEmpresa(periodo, empresa.getGrupoEmpresa().getIdentificador());
        if (isWithData(aberturaPeriodo)) {
            for (HashMap m : aberturaPeriodo) {
                // Same three-column FGTS sum as in calcularAberturaPeriodo, here with asZeroIfNull
                // instead of explicit null checks.
                Double fgtsMensal = ToolNumber.asZeroIfNull((Double) m.get("vrFgtsSalario"));
                fgtsMensal += ToolNumber.asZeroIfNull((Double) m.get("vrFgtsFerias"));
                fgtsMensal += ToolNumber.asZeroIfNull((Double) m.get("vrFgts13Sal"));
                fgts.setFgtsMensal(fgtsMensal);

                // PIS on payroll goes straight onto vo rather than into a totalizer, and
                // calcularTotalizadores adds it to totalApurado separately. It is set only when
                // period rows exist.
                vo.setTotalPisSobreFolha(ToolNumber.asZeroIfNull((Double) m.get("valorPis")));
            }
        }

        //FGTS
        vo.setTotalizadoresFgts(fgts);


        //IRRF
        apurarValoresIrrf(irrf, periodo, empresa);
        // irrf was filled by apurarValoresIrrf just above, on this same object.
        vo.setTotalizadoresIrrf(irrf);
    }

    /**
     * Completes the IRRF object with three figures, each null read as zero through asZeroIfNull.
     * Payroll IRRF comes from the payment-date rows, as vrIrrfSalario plus vrIrrf13Sal with the
     * last row winning. Third-party IRRF is REINF 4010 plus 4040, and vacation IRRF comes from the
     * vacation service. For example, 4010 = 300.0 and 4040 = 45.5 give irrfTerceiros 345.5. The
     * rescisory fields set by the caller are left untouched.
     */
    private void apurarValoresIrrf(DetalhamentoImpostoIrrf irrf, Date periodo, Empresa empresa) {
        //IRRF SOBRE FOLHA
        List<HashMap> aberturaPeriodoIrrf = serviceAberturaPeriodoImpl.getDetalhamentoImpostoByDataPagamentoGrupoEmpresa(periodo, empresa.getGrupoEmpresa().getIdentificador());
        if (isWithData(aberturaPeriodoIrrf)) {
            for (HashMap m : aberturaPeriodoIrrf) {
                Double irrfSobreFolha = ToolNumber.asZeroIfNull((Double) m.get("vrIrrfSalario"));
                irrfSobreFolha += ToolNumber.asZeroIfNull((Double) m.get("vrIrrf13Sal"));
                irrf.setIrrfSobreFolha(irrfSobreFolha);
            }
        }

        //IRRF SOBRE TERCEIROS
        Double itensReinf4010 = serviceApuracaoReinfImpl.getDadosDetalhamentoImpostoItensReinf4010ByPeriodoGrupoEmpresa(periodo, empresa.getGrupoEmpresa().getIdentificador());
        Double itensReinf4040 = serviceApuracaoReinfImpl.getDadosDetalhamentoImpostoItensReinf4040ByPeriodoGrupoEmpresa(periodo, empresa.getGrupoEmpresa().getIdentificador());

        Double irrfTerceiros = ToolNumber.asZeroIfNull(itensReinf4010);
        irrfTerceiros += ToolNumber.asZeroIfNull(itensReinf4040);

        irrf.setIrrfTerceiros(irrfTerceiros);

        //IRRF SOBRE FERIAS
        Double periodoFeriasVrIrrfFerias = servicePeriodoFeriasImpl.getDetalhamentoImpostoByPeriodoGrupoEmpresa(periodo, empresa.getGrupoEmpresa().getIdentificador());
        irrf.setIrrfSobreFerias(ToolNumber.asZeroIfNull(periodoFeriasVrIrrfFerias));
    }

    /**
     * Sums valorAgregado across the REINF 4020 and 4020NI rows for the record's period and its
     * company's group, ignoring the other tax columns that calcularReinf4020e4020NI also sums.
     * When the company or the period is missing, totalAgregadoReinf is left as it was.
     */
    private void calcularTotalAgregadoReinf(DetalhamentoImpostos vo) {
        if (isNotNull(vo.getEmpresa()) && isNotNull(vo.getPeriodo())) {
            List<HashMap> itensReinf4020 = serviceApuracaoReinfImpl.getDadosDetalhamentoImpostoItensReinf4020ByPeriodoGrupoEmpresa(vo.getPeriodo(), vo.getEmpresa().getGrupoEmpresa().getIdentificador());
            List<HashMap> itensReinf4020NI = serviceApuracaoReinfImpl.getDadosDetalhamentoImpostoItensReinf4020NIByPeriodoGrupoEmpresa(vo.getPeriodo(), vo.getEmpresa().getGrupoEmpresa().getIdentificador());
            // As in calcularReinf4020e4020NI, the NI rows are appended to the list returned by the
            // service.
            itensReinf4020.addAll(itensReinf4020NI);

            Double totalAgregadoReinf = 0.0;

            for (HashMap m : itensReinf4020) {
                totalAgregadoReinf += ToolNumber.asZeroIfNull((Double) m.get("valorAgregado"));
            }

            vo.setTotalAgregadoReinf(totalAgregadoReinf);
        }
    }

    /**
     * Builds a fresh, unsaved DetalhamentoImpostos for one company and period. It starts from the
     * accountant data in the company's EmpresaContabilidade, whose lookup result is dereferenced
     * directly, so the company needs one. The period is used as given and is not moved to the
     * start of the month; beforeSave does that only when the record is saved. The result is mapped
     * to the V2 DTO, so nothing here persists.
     */
    public DTODetalhamentoImpostosV2 carregarApuracao(Date periodo, Empresa empresa) {
        EmpresaContabilidade empresaCont = serviceEmpresaContabilidade.findByEmpresa(empresa);

        DetalhamentoImpostos vo = new DetalhamentoImpostos();
        vo.setPeriodo(periodo);
        vo.setRegistroCRC(empresaCont.getCrc());
        vo.setUfExpedicaoCrc(empresaCont.getUfExpedicaoCrc());
        vo.setPessoa(empresaCont.getPessoa());
        vo.setEmpresa(empresa);

        // The assessment steps only add items or set separate fields, but apurarRepassesTerceiros
        // reads the empresa and periodo set above. calcularTotalizadores must run last because it
        // reads the groups and totalizers the earlier steps set.
        apurarValoresCsllIrpj(vo, periodo, empresa);
        apurarValoresIpi(vo, periodo, empresa);
        apurarValoresPisCofins(vo, periodo, empresa);
        apurarValoresInss(vo, periodo, empresa);
        apurarValoresFgtsIrrf(vo, periodo, empresa);
        apurarRepassesTerceiros(vo);
        calcularTotalizadores(vo);

        return buildToDTOGeneric(vo, DTODetalhamentoImpostosV2.class);
    }

    /**
     * Runs only when the company's financial options exist and getGerarTitulosEventosFolha passes
     * isAffimative. Each payroll item from the period whose event has a guide parametrization
     * becomes a third-party transfer on vo.
     */
    private void apurarRepassesTerceiros(DetalhamentoImpostos vo) {
        OpcoesFinanceiras opcoesFinanceiras = serviceOpcoesFinanceiras.findByEmpresa(vo.getEmpresa());
        if (isNotNull(opcoesFinanceiras) && isAffimative(opcoesFinanceiras.getGerarTitulosEventosFolha())) {
            List<HashMap> listItemMovimentoFolha = serviceMovimentoFolha.findItemMovimentoFolhaPorDataInicialEmpresa(vo.getPeriodo(), vo.getEmpresa());
            if (isNotNull(listItemMovimentoFolha)) {
                for (HashMap h : listItemMovimentoFolha) {
                    // The column keys are upper case here, unlike the camel-case keys of the tax
                    // queries; the casts expect a Long id and a Double value.
                    Long idTipoCalculoEvento = (Long) h.get("ID_EVENTO");
                    Double valor = (Double) h.get("VALOR");
                    // The event type is looked up for every row, before the value check.
                    TipoCalculoEvento tipoCalculo = serviceTipoCalculoEvento.get(idTipoCalculoEvento);
                    // Rows with no value, a value of zero or less, or an unknown event type are
                    // skipped. For example, VALOR 0.0 adds nothing, while VALOR 150.0 with a known
                    // type goes on to the parametrization lookup.
                    if (isNotNull(valor) && valor > 0 && isNotNull(tipoCalculo)) {
                        List<ParametrizacaoGuiaEventoFolha> params = serviceParametrizacaoGuiaEventoFolha.getParamPorEvento(idTipoCalculoEvento);
                        if (isWithData(params)) {
                            DetalhamentoImpostosRepasses dRep = new DetalhamentoImpostosRepasses();
                            dRep.setValor(valor);
                            dRep.setTipoCalculo(tipoCalculo);
                            // When an event has several parametrizations, only the first one's
                            // pessoa becomes the beneficiary; getFirst is the List accessor from
                            // the sequenced-collection API.
                            dRep.setBeneficiarioRepasse(params.getFirst().getPessoa());
                            // The parent link is set here already, and beforeSave sets it again if
                            // the record is saved.
                            dRep.setDetalhamentoImpostos(vo);

                            vo.getRepassesTerceiros().add(dRep);
                        }
                    }
                }
            }
        }
    }

    /**
     * Public so that totals can be recomputed on a record built elsewhere; a null vo is ignored.
     * Each non-null group adds its subtotal to totalApurado, and the stored subtotals go through
     * ToolFormatter.arrredondarNumero with 2. The local totalApurado adds up the sums before they
     * are rounded.
     */
    public void calcularTotalizadores(DetalhamentoImpostos vo) {
        if (isNotNull(vo)) {
            Double totalApurado = 0.0;
            Double totalDeducoes = 0.0;

            //TOTAIS CNPS-SEGURADOS
            if (isNotNull(vo.getContPrevSeg())) {
                Double totalPrevSeg = ToolNumber.asZeroIfNull(vo.getContPrevSeg().getTotalInssFrete());
                totalPrevSeg += ToolNumber.asZeroIfNull(vo.getContPrevSeg().getTotalInssFuncionario());
                totalPrevSeg += ToolNumber.asZeroIfNull(vo.getContPrevSeg().getTotalInssIndividual());
                vo.setTotalCpsPrevSeg(ToolFormatter.arrredondarNumero(totalPrevSeg, 2));

                totalApurado += totalPrevSeg;
            }

            //TOTAIS CNPS-PATRONAL
            if (isNotNull(vo.getContPrevPatr())) {
                Double totalPatronal = ToolNumber.asZeroIfNull(vo.getContPrevPatr().getTotalInssFreteEmpresa());
                totalPatronal += ToolNumber.asZeroIfNull(vo.getContPrevPatr().getTotalInssFuncionarioEmpresa());
                totalPatronal += ToolNumber.asZeroIfNull(vo.getContPrevPatr().getTotalInssIndividualEmpresa());
                totalPatronal += ToolNumber.asZeroIfNull(vo.getContPrevPatr().getTotalInssLei9711());
                vo.setTotalCpsPatronal(ToolFormatter.arrredondarNumero(totalPatronal, 2));

                totalApurado += totalPatronal;
            }

            //TOTAIS CNPS-OUTRAS ENTIDADES
            if (isNotNull(vo.getContOutEntidFund())) {
                Double totalOutEnt = ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalAposentadoriaEspecial());
                totalOutEnt += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalAposentadoriaEspecial15());
                totalOutEnt += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalAposentadoriaEspecial20());
                totalOutEnt += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalFunruralFisica());
                totalOutEnt += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalFunruralFisicaOE());
                totalOutEnt += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalFunruralJuridica());
                totalOutEnt += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalFunruralJuridicaOE());
                totalOutEnt += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalInssTerceiros());
                totalOutEnt += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalRat());
                totalOutEnt += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalSestSenac());
                // These two values go to the deductions, not to the other-entities subtotal. For
                // example, RAT 100.0, salário-família 30.0 and maternidade 70.0 give an
                // other-entities subtotal of 100.0 and deductions of 100.0.
                totalDeducoes += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalSalarioFamilia());
                totalDeducoes += ToolNumber.asZeroIfNull(vo.getContOutEntidFund().getTotalSalarioMaternidade());
                vo.setTotalCpsOutrasEntidades(ToolFormatter.arrredondarNumero(totalOutEnt, 2));

                totalApurado += totalOutEnt;
            }

            //TOTAIS IRRF
            if (isNotNull(vo.getTotalizadoresIrrf())) {
                Double totalIrrf = ToolNumber.asZeroIfNull(vo.getTotalizadoresIrrf().getIrrfRescisorio());
                totalIrrf += ToolNumber.asZeroIfNull(vo.getTotalizadoresIrrf().getIrrfRescisorio13());
                totalIrrf += ToolNumber.asZeroIfNull(vo.getTotalizadoresIrrf().getIrrfSobreFerias());
                totalIrrf += ToolNumber.asZeroIfNull(vo.getTotalizadoresIrrf().getIrrfSobreFolha());
                totalIrrf += ToolNumber.asZeroIfNull(vo.getTotalizadoresIrrf().getIrrfTerceiros());
                vo.setTotalIrrf(ToolFormatter.arrredondarNumero(totalIrrf, 2));

                totalApurado += totalIrrf;
            }

            //TOTAIS FGTS
            if (isNotNull(vo.getTotalizadoresFgts())) {
                Double totalFgts = ToolNumber.asZeroIfNull(vo.getTotalizadoresFgts().getFgtsMensal());
                totalFgts += ToolNumber.asZeroIfNull(vo.getTotalizadoresFgts().getFgtsRescisorio());
                vo.setTotalFgts(ToolFormatter.arrredondarNumero(totalFgts, 2));

                totalApurado += totalFgts;
            }

            //AGREGADOS REINF
            calcularTotalAgregadoReinf(vo);

            totalApurado += vo.getTotalAgregadoReinf();

            //PIS SOBRE FOLHA
            totalApurado += vo.getTotalPisSobreFolha();

            // The net figure is the local total minus the local deductions; for example, 1200.0
            // and 100.0 give 1100.0.
            vo.setTotalApurado(ToolFormatter.arrredondarNumero(totalApurado, 2));
            vo.setTotalDeducoes(ToolFormatter.arrredondarNumero(totalDeducoes, 2));
            vo.setTotalApuradoLiquido(totalApurado - totalDeducoes);
        }
    }

    /**
     * Loads the saved record by id through getOrThrow, which declares ExceptionObjNotFound, and
     * hands the record to mit.exportacaoMIT, which returns the file.
     */
    public File exportarArquivoMIT(Long idDetalhamentoImpostos) throws ExceptionObjNotFound, ExceptionIO {
        DetalhamentoImpostos vo = getOrThrow(idDetalhamentoImpostos);
        return mit.exportacaoMIT(vo);
    }

    /**
     * Returns a blank tax-item DTO whose type is resolved from the given code through
     * EnumConstTipoDCTF.get and stored as its getEnumId. All amounts are left unset.
     */
    public DTODetalhamentoImpostosV2.DTODetalhamentoImpostosImp novoDetalhamentoImposto(Short tipoImposto) {
        EnumConstTipoDCTF tipoImp = EnumConstTipoDCTF.get(tipoImposto);
        DetalhamentoImpostosImp vo = new DetalhamentoImpostosImp();
        vo.setTipoImposto(tipoImp.getEnumId());
        return buildToDTOGeneric(vo, DTODetalhamentoImpostosV2.DTODetalhamentoImpostosImp.class);
    }

}
