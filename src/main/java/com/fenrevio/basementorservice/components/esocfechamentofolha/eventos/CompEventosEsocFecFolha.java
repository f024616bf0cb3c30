/*
 * Turns a payroll-closing record into eSocial pre-events and keeps the payroll rubrics that feed
 * them up to date. Each public entry point takes the closing, or one of its S1010/S1020 children,
 * plus user, company and environment data. It builds pre-event entities through the helper and
 * saves them through the pre-event service. Work for S-1280, S-1210 and S-3000 is passed to
 * short-lived Aux objects built from this bean's injected services. Rectifying 1200 links a new
 * pre-event to the last accepted one, then rebuilds the Rubricas1200 lists of the S1010 item's
 * payroll movements, choosing a builder by the calculation type.
 */
package com.fenrevio.basementorservice.components.esocfechamentofolha.eventos;

import com.fenrevio.basementor.constants.ConstantsESocial;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstRegistroESocial;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.ESocS1020;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocFechamentoFolha;
import com.fenrevio.basementor.model.vo.EsocItemS1010;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocS1010;
import com.fenrevio.basementor.model.vo.ExclusaoEventosEsocial;
import com.fenrevio.basementor.model.vo.FolhaComplementarPeriodo;
import com.fenrevio.basementor.model.vo.FolhaComplementarPeriodoItem;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.Rubricas1200;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.exclusaoeventosesocial.ServiceExclusaoEventosEsocialImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.folhacomplementarperiodo.ServiceFolhaComplementarPeriodoImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton that holds no per-call state. Every method works only on the objects passed in
 * and on the injected services.
 */
@Component
public class CompEventosEsocFecFolha extends BaseMethods {

    /**
     * Builds pre-event entities from S1010/S1020 items. It is also passed to each Aux generator so
     * they build events the same way.
     */
    @Autowired
    private HelperEsocPreEvento helper;
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;
    @Autowired
    private ServiceMovimentoFolhaImpl serviceMovimentoFolha;
    @Autowired
    private ServiceFolhaComplementarPeriodoImpl serviceFolhaComplementarPeriodo;
    @Autowired
    private ServiceFeriasColaboradorImpl serviceFeriasColaborador;
    @Autowired
    private ServiceExclusaoEventosEsocialImpl serviceExclusaoEventosEsocial;
    @Autowired
    private ServiceRecisaoImpl serviceRecisao;

    /**
     * Runs the closing steps in a fixed order: S1010 inclusions, then S1020 inclusions, then the
     * optional S-1280 generation. The S-1280 step runs only when the closing's
     * complementary-information flag is affirmative.
     */
    public void gerarEventosFechamentoESocial(
            EsocFechamentoFolha vo,
            Usuario usuario,
            Empresa empresa) throws ExceptionEsocial {

        //Evento S-1010
        if (isWithData(vo.getEsocS1010())) {
            for (EsocS1010 item : vo.getEsocS1010()) {
                gerarEventoEsocialS1010(item, usuario, empresa);
            }
        }
        //Evento S-1020
        if (isWithData(vo.getEsocS1020())) {
            for (ESocS1020 item : vo.getEsocS1020()) {
                gerarEventoEsocialS1020(item, usuario, empresa);
            }
        }
        //Evento S-1280
        if (TMethods.isAffirmative(vo.getGerarInformacoesComplementares())) {
            // A new AuxGeracao1280 is created per call from the shared helper and service, so it
            // carries no state between closings.
            new AuxGeracao1280(helper, serviceEsocPreEvento).gerarEventosFechamentoESocial(vo, usuario, empresa);
        }
    }

    /**
     * Guarded so that it does nothing once the item has any pre-event at all. Calling it again on
     * the same item therefore creates no duplicates, but it also never fills in a single missing
     * environment.
     */
    public void gerarEventoEsocialS1020(
            ESocS1020 vo,
            Usuario usuario,
            Empresa empresa) throws ExceptionEsocial {

        if (!isWithData(vo.getPreEventosEsocial())) {
            // Two inclusion pre-events are created: first for the restricted-production (test)
            // environment, then for production. Both are flagged as non-rectification.
            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, EnumConstantsMentorSimNao.NAO);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
            serviceEsocPreEvento.saveOrUpdate(preEvento);
            preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, EnumConstantsMentorSimNao.NAO);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
            serviceEsocPreEvento.saveOrUpdate(preEvento);
        }
    }

    /**
     * Same logic as the S1020 variant: it creates test and production inclusion pre-events only
     * when the item has none yet.
     */
    public void gerarEventoEsocialS1010(
            EsocS1010 vo,
            Usuario usuario,
            Empresa empresa) throws ExceptionEsocial {

        if (!isWithData(vo.getPreEventosEsocial())) {
            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, EnumConstantsMentorSimNao.NAO);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
            serviceEsocPreEvento.saveOrUpdate(preEvento);
            preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, EnumConstantsMentorSimNao.NAO);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
            serviceEsocPreEvento.saveOrUpdate(preEvento);
        }
    }

    /**
     * For each S1010 item, finds the first pre-event that was sent, is not yet superseded and
     * ended in success or success-with-warning, and requests its exclusion. Each item's pre-event
     * list is iterated without a null check, so it must be non-null.
     */
    public void gerarExclusaoEvento1200(
            EsocFechamentoFolha vo
    ) throws ExceptionEsocial {

        if (TMethods.isWithData(vo.getEsocS1010())) {
            for (EsocS1010 esoc : vo.getEsocS1010()) {
                for (EsocPreEvento e : esoc.getPreEventosEsocial()) {
                    if (
                            (TMethods.isNotNull(e.getEsocEvento())
                                    && TMethods.isNull(e.getEventoPosterior()))
                                    && (
                                    TMethods.isEquals(e.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO.getValue())
                                            || TMethods.isEquals(e.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue())
                            )
                    ) {
                        // The break limits each item to one exclusion, even if several pre-events
                        // qualify.
                        criarExclusaoEvento1200(e);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rectifies every S1010 item of the closing in the environment given by tipoEvento. A closing
     * without S1010 items is rejected, and its identifier is passed as the message argument.
     */
    public void retificarEvento1200(
            EsocFechamentoFolha vo,
            Usuario usuario,
            Empresa empresa,
            EmpresaRh empresaRh,
            Short tipoEvento) throws ExceptionEsocial, ExceptionInvalidData {

        //Evento S-1010
        if (TMethods.isWithData(vo.getEsocS1010())) {
            for (EsocS1010 e : vo.getEsocS1010()) {
                // The Short code is turned into the environment enum once per item and passed
                // down, so the matching step below compares against the same environment for every
                // item.
                geracaoEventoRetificacaoS1200(e, usuario, empresa, EnumConstEventoProducao.get(tipoEvento), empresaRh);
            }
        } else {
            throw new ExceptionInvalidData("E.ERP.1710.007", new Object[]{vo.getIdentificador()});
        }
    }

    /**
     * Same shape as retificarEvento1200 for S1020 items, but the rectification itself is done by
     * AuxGeracao1210. That object needs the payroll, vacation and termination services.
     */
    public void retificarEvento1210(
            EsocFechamentoFolha vo,
            Usuario usuario,
            Empresa empresa,
            EmpresaRh empresaRh,
            Short tipoEvento) throws ExceptionEsocial, ExceptionInvalidData {

        //Evento S-1020
        if (TMethods.isWithData(vo.getEsocS1020())) {
            for (ESocS1020 e : vo.getEsocS1020()) {
                // A fresh AuxGeracao1210 is built for each item; none is reused across the loop.
                new AuxGeracao1210(helper, serviceEsocPreEvento, serviceMovimentoFolha, serviceFeriasColaborador, serviceRecisao)
                        .geracaoEventoRetificacaoS1210(e, usuario, empresa, EnumConstEventoProducao.get(tipoEvento), empresaRh);
            }
        } else {
            throw new ExceptionInvalidData("E.ERP.1710.008", new Object[]{vo.getIdentificador()});
        }
    }

    /**
     * Unlike the 1200 and 1210 variants, this runs no emptiness check on the closing.
     * AuxGeracao1280 decides what to generate.
     */
    public void retificarEvento1280(
            EsocFechamentoFolha vo,
            Usuario usuario,
            Empresa empresa,
            Short tipoEvento) throws ExceptionEsocial {

        new AuxGeracao1280(helper, serviceEsocPreEvento).geracaoEventoRetificacaoS1280(vo, usuario, empresa, EnumConstEventoProducao.get(tipoEvento));
    }

    /**
     * Persists an exclusion record for the pre-event, then generates its S-3000. User and company
     * are taken from the pre-event being excluded, not from the caller.
     */
    private void criarExclusaoEvento1200(
            EsocPreEvento e) throws ExceptionEsocial {
        ExclusaoEventosEsocial vo = serviceExclusaoEventosEsocial.criarExclusaoEvento1200(e);
        new AuxGeracao3000(helper, serviceEsocPreEvento).geracaoEventoS3000(vo, e.getUsuario(), e.getEmpresa());
    }

    /**
     * Mirror of gerarExclusaoEvento1200 over the S1020 items: the first successful, unsuperseded
     * pre-event of each item gets an exclusion and an S-3000.
     */
    public void gerarExclusaoEvento1210(
            EsocFechamentoFolha vo) throws ExceptionEsocial {

        if (TMethods.isWithData(vo.getEsocS1020())) {
            for (ESocS1020 esoc : vo.getEsocS1020()) {
                for (EsocPreEvento e : esoc.getPreEventosEsocial()) {
                    if (
                            (TMethods.isNotNull(e.getEsocEvento())
                                    && TMethods.isNull(e.getEventoPosterior()))
                                    && (
                                    TMethods.isEquals(e.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO.getValue())
                                            || TMethods.isEquals(e.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue())
                            )
                    ) {
                        criarExclusaoEvento1210(e);
                        break;
                    }
                }
            }
        }
    }

    private void criarExclusaoEvento1210(EsocPreEvento e) throws ExceptionEsocial {
        ExclusaoEventosEsocial vo = serviceExclusaoEventosEsocial.criarExclusaoEvento1200(e);
        new AuxGeracao3000(helper, serviceEsocPreEvento).geracaoEventoS3000(vo, e.getUsuario(), e.getEmpresa());
    }

    //Geral
    private EsocPreEvento createNewPreEventoColaborador(
            EsocS1010 vo,
            Usuario usuario,
            Empresa empresa,
            EnumConstEventoProducao prodEvento,
            EnumConstantsMentorSimNao eventoRetificacao
    ) throws ExceptionEsocial {
        return helper.getEvento(vo, usuario, empresa, prodEvento, eventoRetificacao.getValue());
    }

    private EsocPreEvento createNewPreEventoColaborador(
            ESocS1020 vo,
            Usuario usuario,
            Empresa empresa,
            EnumConstEventoProducao prodEvento,
            EnumConstantsMentorSimNao eventoRetificacao
    ) throws ExceptionEsocial {
        return helper.getEvento(vo, usuario, empresa, prodEvento, eventoRetificacao.getValue());
    }

    /**
     * Scans the item's pre-events for ones in the same company group, with no later event, of
     * record type 1200 and in the requested environment. A match that already has a receipt number
     * gets a linked rectification pre-event. A match that was never receipted only triggers a
     * rubric rebuild.
     */
    public void geracaoEventoRetificacaoS1200(
            EsocS1010 vo,
            Usuario usuario,
            Empresa empresa,
            EnumConstEventoProducao tipoEvento,
            EmpresaRh empresaRh
    ) throws ExceptionEsocial, ExceptionInvalidData {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            // The 1200 record id is narrowed to short and then widened to long so it can be
            // compared with the Long identifier of the event type.
            if (isEquals(esocPreEvento.getEmpresa().getGrupoEmpresa(), empresa.getGrupoEmpresa())
                    //Evento existente
                    && isNull(esocPreEvento.getEventoPosterior())
                    && isEquals(esocPreEvento.getTipoEventoEsocial().getIdentificador(), (long) EnumConstRegistroESocial.REGISTRO_1200.getEnumId().shortValue())
                    && isEquals(esocPreEvento.getEventoProdRestritaProducao(), tipoEvento.getValue())) {
                if (!isNull(esocPreEvento.getEsocEvento()) && isStrWithData(esocPreEvento.getEsocEvento().getNrRecibo())) {
                    // The helper is called with the SIM flag so the new pre-event is built as a
                    // rectification. If the helper returns null, nothing is linked or recalculated
                    // for this match.
                    EsocPreEvento preEvento = helper.getEvento(vo, usuario, empresa, tipoEvento, EnumConstantsMentorSimNao.SIM.getValue());
                    if (isNotNull(preEvento)) {
                        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.getValue());
                        preEvento.setEventoAnterior(esocPreEvento);
                        // The new pre-event is flushed before the old one is updated to point at
                        // it, so the reference saved on the old row is to an already written
                        // entity.
                        serviceEsocPreEvento.saveOrUpdateFlush(preEvento);
                        // Setting eventoPosterior makes the old pre-event fail the isNull check
                        // from now on. A later rectification then chains from the new event
                        // instead of this one.
                        esocPreEvento.setEventoPosterior(preEvento);
                        serviceEsocPreEvento.saveOrUpdate(esocPreEvento);
                        recalcularEventos(vo, empresaRh);
                    }
                } else {
                    // With no receipt there is nothing at eSocial to rectify, so only the rubrics
                    // are rebuilt. The break stops the scan at the first such pre-event.
                    recalcularEventos(vo, empresaRh);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds Rubricas1200 for each item that has a payroll movement, choosing one builder per
     * movement. The order of the checks decides the case. Example: a movement with a complementary
     * payment and type CALCULO_DEC_13O fails the first test, skips the advance branch and uses the
     * 13th-salary builder, not the complementary one.
     */
    private void recalcularEventos(EsocS1010 vo, EmpresaRh empresaRh) throws ExceptionEsocial, ExceptionInvalidData {
        for (EsocItemS1010 esocItemS1010 : vo.getItensS1010()) {
            if (esocItemS1010.getMovimentoFolha() != null) {
                esocItemS1010.getMovimentoFolha().getAberturaPeriodo().getTipoCalculo().getDescricao();
                MovimentoFolha movFolha = esocItemS1010.getMovimentoFolha();
                // The list is reset first, so a movement that matches no branch is left with an
                // empty rubric list in memory. It is not saved in that case.
                movFolha.setRubricas1200(  //NOSONAR
                        new ArrayList<>()    //NOSONAR
                );
                HashMap h = null;
                // Regular payroll means no complementary payment and a type that is neither 13th
                // salary nor 13th advance.
                if (((movFolha.getPagamentoFolhaComplementar() == null
                        && ((!movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                ) && !movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue()))))) {  // NOSONAR
                    if (!movFolha.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())) {
                        h = new AuxFindMovimentosS1200(serviceMovimentoFolha, serviceFeriasColaborador).criarRubricas1200(movFolha, empresaRh);
                    } else {
                        // Freight-autonomous workers need both the INSS and the IRRF base values
                        // configured on EmpresaRh. If either is missing, the call fails before
                        // anything is built.
                        if (isNull(empresaRh.getVrBaseInssAutonomoFrete()) ||
                                isNull(empresaRh.getVrBaseIrrfAutonomoFrete())) {
                            throw new ExceptionInvalidData("E.ERP.0050.001");
                        }
                        h = new AuxFindMovimentosS1200(serviceMovimentoFolha, serviceFeriasColaborador).criarRubricas1200AutonomoFrete(movFolha, empresaRh, new ArrayList<>());
                    }
                } else if (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue())) {
                    h = new AuxFindMovimentosS1200(serviceMovimentoFolha, serviceFeriasColaborador).criarRubricas1200Adiantamento13(movFolha, empresaRh);
                } else if (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) {
                    h = new AuxFindMovimento1200DecimoTerceiro(serviceMovimentoFolha).criarRubricas120013(movFolha, empresaRh);
                } else if (movFolha.getPagamentoFolhaComplementar() != null) {
                    if (movFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())) {
                        // The complementary builder saves each complementary period itself and its
                        // returned maps are not used. With h null, the movement is not saved here.
                        h = null;
                        this.criarRubricas1200FolhaComplementar(movFolha, empresaRh);
                    }
                }
                if (h != null) {
                    // Each builder returns a map whose RUBRICAS entry holds the list. It is cast
                    // without a check, so builders must put a List<Rubricas1200> under that key.
                    List<Rubricas1200> rubricas = (List<Rubricas1200>) h.get("RUBRICAS");
                    movFolha.setRubricas1200(  //NOSONAR
                            rubricas    //NOSONAR
                    );
                    serviceMovimentoFolha.saveOrUpdate(movFolha);
                }
            }
        }
    }

    /**
     * Builds one rubric list per complementary period of the movement's complementary payment,
     * saves each period, and returns one map per period with FOLHA, FOLHA_COMP and RUBRICAS.
     * Amounts are added only when strictly positive. Example: vrInss 120.0 with vrFgts 0.0 gives
     * an INSS rubric and no FGTS rubric.
     */
    public List<HashMap> criarRubricas1200FolhaComplementar(MovimentoFolha m, EmpresaRh empresaRh) {
        List<HashMap> hashs = new ArrayList<>();
        for (FolhaComplementarPeriodo folha : m.getPagamentoFolhaComplementar().getFolhaComplementares()) {
            if (folha.getRubricas1200() == null) {
                folha.setRubricas1200(  //NOSONAR
                        new ArrayList<>()    //NOSONAR
                );  //NOSONAR
            }
            List<Rubricas1200> rubricas = new ArrayList<>();
            for (FolhaComplementarPeriodoItem item : folha.getFolhaComplementarPeriodoItem()) {
                TipoCalculoEvento tp = item.getTipoCalculoEvento();
                // Item lines are kept only when the complement value is positive. Lines whose
                // event maps to the alimony rubric code are dropped; lines with no eSocial rubric
                // at all are kept.
                if (item.getValorComplemento() > 0 && ((tp.getEsocRubricasFolhaPagamento() == null) || !tp.getEsocRubricasFolhaPagamento().getCodigo().equals(ConstantsESocial.CODIGO_PENSAO_ALIMENTICIA))) {
                    System.err.println(tp.getEvento().getCodigo());
                    rubricas.add(new Rubricas1200(tp, item.getValorComplemento(), folha));  //NOSONAR
                }
            }
            // The remaining rubrics come from the period's totals and use the events configured on
            // EmpresaRh for INSS, 13th INSS, INSS and FGTS bases, FGTS, IRRF and 13th IRRF.
            if (folha.getVrInss() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getTpInss(), folha.getVrInss(), folha));  //NOSONAR
            }
            if (folha.getVrInssDec() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getTpInssDec(), folha.getVrInssDec(), folha));  //NOSONAR
            }
            if (folha.getBaseInss() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInss(), folha.getBaseInss(), folha));  //NOSONAR
            }
            if (folha.getBaseInssDec() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getEventoBaseInssDec(), folha.getBaseInssDec(), folha));  //NOSONAR
            }
            if (folha.getBaseFgts() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getEventoBaseFgts(), folha.getBaseFgts(), folha));  //NOSONAR
            }
            if (folha.getVrFgts() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getTpFgts(), folha.getVrFgts(), folha));  //NOSONAR
            }
            if (folha.getVrIrrf() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getTpIrrf(), folha.getVrIrrf(), folha));  //NOSONAR
            }
            if (folha.getVrIrrfDec() > 0) {
                rubricas.add(new Rubricas1200(empresaRh.getTpIrrfDec(), folha.getVrIrrfDec(), folha));  //NOSONAR
            }
            HashMap h = new HashMap();
            h.put("FOLHA", m);
            h.put("FOLHA_COMP", folha);
            h.put("RUBRICAS", rubricas);
            // The period's list is replaced by the new one, so rubrics from earlier runs are not
            // kept.
            folha.setRubricas1200(rubricas);  //NOSONAR
            serviceFolhaComplementarPeriodo.saveOrUpdate(folha);
            hashs.add(h);
        }
        return hashs;
    }

    /**
     * Rebuilds a movement's rubrics with the regular S-1200 builder, without saving them. A null
     * movement is ignored. A null map from the builder leaves the existing rubrics untouched.
     */
    public void criarRubricas1200(
            MovimentoFolha mov,
            EmpresaRh empresaRh) {
        if (isNull(mov)) {
            return;
        }
        HashMap hash = new AuxFindMovimentosS1200(serviceMovimentoFolha, serviceFeriasColaborador).criarRubricas1200(mov, empresaRh);
        if (isNotNull(hash)) {
            List<Rubricas1200> rubricas = (List<Rubricas1200>) hash.get("RUBRICAS");
            // The existing collection is cleared and refilled in place rather than replaced, so
            // mov.getRubricas1200() must already be non-null. An empty or null result leaves it
            // empty.
            mov.getRubricas1200().clear();
            if (isWithData(rubricas)) {
                for (Rubricas1200 rubrica : rubricas) {
                    // Each rubric gets the back-reference to its movement before being added, so
                    // both sides of the relation agree.
                    rubrica.setMovimentoFolha(mov);
                }
                mov.getRubricas1200().addAll(rubricas);
            }
        }
    }

}
