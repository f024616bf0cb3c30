/*
 * Gathers a company group's payroll movements for a date range and groups them into one ESocS1020
 * or EsocS1010 entry per collaborator, then adds warning text to the S1010 entries. The
 * AuxGeracao1210, AuxFindMovimentosS1200 and AuxFindMovimento1200DecimoTerceiro finders return the
 * raw data as maps keyed by FOLHA, FOLHA_COMP, FERIAS, RECISAO and rubrica lists. The carregar
 * methods merge those maps so that each entry holds one item per movement. For S1010, validarItens
 * then writes an observacao on each entry, and carregarAdvertenciasDadosEsocialS1010 keeps only
 * the entries that have one. Both public builders sort their result by person name in place.
 */
package com.fenrevio.basementorservice.components.esocfechamentofolha.eventos;

import com.fenrevio.basementor.constants.ConstantsESocial;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ESocS1020;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocItemS1010;
import com.fenrevio.basementor.model.vo.EsocItemS1020;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocS1010;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.FolhaComplementarPeriodo;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.Rubricas1200;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CompCarregarEventosEsocFecFolha extends ServiceGenericImpl {

    /**
     * These five injected services are not used directly here. They are handed to a new
     * AuxGeracao1210, AuxFindMovimentosS1200 or AuxFindMovimento1200DecimoTerceiro on each call,
     * so no finder state survives between calls.
     */
    @Autowired
    private HelperEsocPreEvento helperEsocPreEvento;
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;
    @Autowired
    private ServiceMovimentoFolhaImpl serviceMovimentoFolha;
    @Autowired
    private ServiceFeriasColaboradorImpl serviceFeriasColaborador;
    @Autowired
    private ServiceRecisaoImpl serviceRecisao;

    /**
     * Returns an empty list for any tipoFolha other than CALCULO_FOLHA_DE_PAGAMENTO. Because of
     * the && short-circuit, isValidBefore runs only for that type, so a null group or null date
     * with another type yields an empty list instead of an exception.
     */
    public List<ESocS1020> preencherDadosEsocialS1020(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Short tipoFolha, EmpresaRh empresaRh) throws ExceptionReflection, ExceptionValidacaoDados {
        if (isEquals(tipoFolha, EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue()) && isValidBefore(grupoEmpresa, dataInicial, dataFinal)) {
            List<HashMap> itens = new AuxGeracao1210(helperEsocPreEvento, serviceEsocPreEvento, serviceMovimentoFolha, serviceFeriasColaborador, serviceRecisao).findMovimentosS1210(dataInicial, dataFinal, grupoEmpresa, empresaRh);
            List<ESocS1020> esocs = carregarInformacao1210(itens);
            ordenaColaboradoresS1020(esocs);
            return esocs;
        }
        return new ArrayList<>();
    }

    /**
     * Unlike the S1020 builder, this always validates the group and dates first. The tipoFolha
     * then picks the finder: CALCULO_FOLHA_DE_PAGAMENTO uses AuxFindMovimentosS1200, and every
     * other value uses the AuxFindMovimento1200DecimoTerceiro finder.
     */
    public List<EsocS1010> preencherDadosEsocialS1010(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Short tipoFolha, EmpresaRh empresaRh) throws ExceptionValidacaoDados, ExceptionEsocial, ExceptionReflection {
        if (isValidBefore(grupoEmpresa, dataInicial, dataFinal)) {
            List<HashMap> list;
            if (isEquals(tipoFolha, EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                list = new AuxFindMovimentosS1200(serviceMovimentoFolha, serviceFeriasColaborador).findMovimentosS1200(dataInicial, dataFinal, grupoEmpresa, empresaRh);
            } else {
                list = new AuxFindMovimento1200DecimoTerceiro(serviceMovimentoFolha).findMovimentosS1200(dataInicial, dataFinal, grupoEmpresa, empresaRh);
            }
            List<EsocS1010> esocs = carregarInformacaoS1200(list);
            // Validation has to run after grouping, because it writes warnings onto the grouped
            // entries. It can throw ExceptionEsocial from validarValoresNegativos, which aborts
            // the whole list.
            validarItens(esocs, grupoEmpresa, empresaRh);
            ordenaColaboradoresS1010(esocs);
            return esocs;
        }
        return new ArrayList<>();
    }

    /**
     * Expects the list built by preencherDadosEsocialS1010 with its observacao values already set,
     * since entries are kept only when that text is present. An empty input gives an empty list.
     */
    public List<EsocS1010> carregarAdvertenciasDadosEsocialS1010(List<EsocS1010> esocs) {
        List<EsocS1010> esocsAdvertencias = new ArrayList<>();
        if (!isWithData(esocs)) {
            return esocsAdvertencias;
        }
        esocsAdvertencias = carregarInformacaoAdvertencias(esocs);
        ordenaColaboradoresS1010(esocsAdvertencias);
        return esocsAdvertencias;
    }

    /**
     * Never returns false; it either returns true or throws. The group is checked before the
     * dates, so a call with both missing reports only the group error code.
     */
    private Boolean isValidBefore(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal) throws ExceptionValidacaoDados {
        if (isNull(grupoEmpresa)) {
            throw new ExceptionValidacaoDados("E.ERP.1710.002");
        }
        if (isNull(dataInicial) || isNull(dataFinal)) {
            throw new ExceptionValidacaoDados("E.ERP.1710.003");
        }
        return true;
    }

    /**
     * Merges the finder maps into one ESocS1020 per collaborator, matching collaborators by CNPJ
     * after ToolString.refina. Within each map, FOLHA is checked first, then FERIAS, then RECISAO,
     * and only the first non-null one becomes an item. For example, a FOLHA map and a later FERIAS
     * map for the same CNPJ give one entry with a S1020_FOLHA item and a S1020_FERIAS item.
     * Entries are created from the collaborator taken from the movement itself, not from the map's
     * COLABORADOR value.
     */
    private List<ESocS1020> carregarInformacao1210(List<HashMap> hashs) {
        List<ESocS1020> itens = new ArrayList<>();
        for (HashMap h : hashs) {
            MovimentoFolha m = (MovimentoFolha) h.get("FOLHA");
            Colaborador colaborador = (Colaborador) h.get("COLABORADOR");
            FolhaComplementarPeriodo folhaComp = (FolhaComplementarPeriodo) h.get("FOLHA_COMP");
            FeriasColaborador f = (FeriasColaborador) h.get("FERIAS");
            Recisao r = (Recisao) h.get("RECISAO");
            boolean achou = false;
            // Scans the entries built so far, so the cost grows with the number of collaborators.
            // The loop stops at the first entry with the same CNPJ.
            for (ESocS1020 e : itens) {
                // Verificando a Lista Se já existe o mov Folha para tal colaborador
                String cnpjColabEvt = ToolString.refina(e.getColaborador().getPessoa().getComplemento().getCnpj());
                String cnpjColab = ToolString.refina(colaborador.getPessoa().getComplemento().getCnpj());
                if (isEquals(cnpjColabEvt, cnpjColab)) {
                    if (isNotNull(m)) {
                        // With no complementary payroll, the FOLHA item is added without a
                        // duplicate check. Only the complementary path below calls
                        // verificarExistenciaFolha.
                        if (isNull(folhaComp)) {
                            e.getItensS1020().add(new EsocItemS1020(e, m, ConstantsESocial.S1020_FOLHA));
                        } else {
                            // If an item already holds an equal FolhaComplementarPeriodo, this
                            // map's RUBRICAS replace its rubricas1210 and no new item is made.
                            // Otherwise the complementary payroll gets its own item after the base
                            // FOLHA item has been added once.
                            boolean achouTab = false;
                            for (EsocItemS1020 esocItem : e.getItensS1020()) {
                                if (isNotNull(esocItem.getFolhaComplementar())) {
                                    if (isEquals(esocItem.getFolhaComplementar(), folhaComp)) {
                                        esocItem.getFolhaComplementar().setRubricas1210((List) h.get("RUBRICAS"));
                                        achouTab = true;
                                        break;
                                    }
                                }
                            }
                            if (!verificarExistenciaFolha(e, m)) {
                                e.getItensS1020().add(new EsocItemS1020(e, m, ConstantsESocial.S1020_FOLHA));
                            }
                            if (!achouTab) {
                                folhaComp.setRubricas1210((List) h.get("RUBRICAS"));
                                e.getItensS1020().add(new EsocItemS1020(folhaComp, ConstantsESocial.S1020_FOLHA));
                            }
                        }
                    } else if (isNotNull(f)) {
                        // A vacation with stored rubricas comes without RUBRICAS_FERIAS and keeps them.
                        if (h.containsKey("RUBRICAS_FERIAS")) {
                            f.getRubricasFerias().clear();
                            f.getRubricasFerias().addAll((List) h.get("RUBRICAS_FERIAS"));
                        }
                        e.getItensS1020().add(new EsocItemS1020(e, f, ConstantsESocial.S1020_FERIAS));
                    } else if (isNotNull(r)) {
                        e.getItensS1020().add(new EsocItemS1020(e, r, ConstantsESocial.S1020_RESCISAO));
                    }
                    // Set for any CNPJ match, even when the map holds none of FOLHA, FERIAS or
                    // RECISAO. Such a map is then ignored rather than creating an entry.
                    achou = true;
                    break;
                }
            }
            // First sighting of this CNPJ: a new entry is created. Maps that hold neither FOLHA,
            // FERIAS nor RECISAO produce nothing.
            if (!achou) {
                if (isNotNull(m)) {
                    if (isNull(folhaComp)) {
                        ESocS1020 esoc = new ESocS1020(m.getColaborador());
                        esoc.getItensS1020().add(new EsocItemS1020(esoc, m, ConstantsESocial.S1020_FOLHA));
                        itens.add(esoc);
                    } else {
                        ESocS1020 esoc = new ESocS1020(m.getColaborador());
                        esoc.getItensS1020().add(new EsocItemS1020(esoc, m, ConstantsESocial.S1020_FOLHA));
                        // The new entry contains only the FOLHA item just added. So the
                        // complementary payroll is normally added as a second item carrying this
                        // map's RUBRICAS.
                        boolean achouTab = false;
                        for (EsocItemS1020 esocItem : esoc.getItensS1020()) {
                            if (isNotNull(esocItem.getFolhaComplementar())) {
                                if (isEquals(esocItem.getFolhaComplementar(), folhaComp)) {
                                    esocItem.getFolhaComplementar().setRubricas1210((List) h.get("RUBRICAS"));
                                    achouTab = true;
                                    break;
                                }
                            }
                        }
                        if (!achouTab) {
                            folhaComp.setRubricas1210((List) h.get("RUBRICAS"));
                            esoc.getItensS1020().add(new EsocItemS1020(folhaComp, ConstantsESocial.S1020_FOLHA));
                        }
                        itens.add(esoc);
                    }
                } else if (isNotNull(f)) {
                    // Replaces the vacation's rubricas with this map's RUBRICAS_FERIAS list. It
                    // clears the list and refills it rather than assigning a new one, so every
                    // holder of that list sees the change.
                    f.getRubricasFerias().clear();
                    f.getRubricasFerias().addAll((List) h.get("RUBRICAS_FERIAS"));
                    ESocS1020 esoc = new ESocS1020(f.getPeriodoAqFeriasColab().getColaborador());
                    esoc.getItensS1020().add(new EsocItemS1020(esoc, f, ConstantsESocial.S1020_FERIAS));
                    itens.add(esoc);
                } else if (isNotNull(r)) {
                    ESocS1020 esoc = new ESocS1020(r.getColaborador());
                    esoc.getItensS1020().add(new EsocItemS1020(esoc, r, ConstantsESocial.S1020_RESCISAO));
                    itens.add(esoc);
                }
            }
        }
        return itens;
    }

    /**
     * Returns true when any item already refers to a MovimentoFolha that isEquals the given one.
     * Items without a movement, such as vacation or termination items, are skipped.
     */
    private boolean verificarExistenciaFolha(ESocS1020 e, MovimentoFolha m) {
        for (EsocItemS1020 ee : e.getItensS1020()) {
            if (isNotNull(ee.getMovimentoFolha())) {
                if (isEquals(ee.getMovimentoFolha(), m)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sorts by String.compareTo on the person name, which is case-sensitive: an uppercase "Z"
     * sorts before a lowercase "a". The list passed in is the one sorted, and a null list returns
     * null.
     */
    private List ordenaColaboradoresS1020(List<ESocS1020> s1020) {
        if (s1020 != null) {
            Collections.sort(s1020, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    ESocS1020 f1 = (ESocS1020) o1;
                    ESocS1020 f2 = (ESocS1020) o2;

                    String vlr1 = f1.getColaborador().getPessoa().getNome();
                    String vlr2 = f2.getColaborador().getPessoa().getNome();

                    return vlr1.compareTo(vlr2);
                }
            });
            return s1020;
        }
        return null;
    }

    /**
     * Same name ordering as the S1020 sort, applied to EsocS1010 entries in place.
     */
    private List ordenaColaboradoresS1010(List<EsocS1010> s1010) {
        if (isNotNull(s1010)) {
            Collections.sort(s1010, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    EsocS1010 f1 = (EsocS1010) o1;
                    EsocS1010 f2 = (EsocS1010) o2;

                    String vlr1 = f1.getColaborador().getPessoa().getNome();
                    String vlr2 = f2.getColaborador().getPessoa().getNome();

                    return vlr1.compareTo(vlr2);
                }
            });
            return s1010;
        }
        return null;
    }

    /**
     * Order matters. validarColaborador overwrites observacao when the collaborator fails, and
     * each later check then builds its text from the current observacao. Only items with a
     * MovimentoFolha are checked, so vacation items get no movement warnings.
     */
    private List<EsocS1010> validarItens(List<EsocS1010> itens, GrupoEmpresa grupo, EmpresaRh empresaRh) throws ExceptionEsocial, ExceptionEsocial {
        for (EsocS1010 esoc : itens) {
            if (!validarColaborador(esoc.getColaborador())) {
                esoc.setObservacao(MessagesBaseMentor.getMsg("colaboradorNaoEnviado"));
            }
            for (EsocItemS1010 i : esoc.getItensS1010()) {
                if (isNotNull(i.getMovimentoFolha())) {
                    validarEventoFolha(i.getMovimentoFolha(), grupo, esoc);
                    validarBaseCalculoInss(i.getMovimentoFolha(), esoc, empresaRh);
                    validarValoresNegativos(i.getMovimentoFolha(), esoc);
                }
            }
        }
        return itens;
    }

    /**
     * The rubrica check is skipped when the movement has no abertura, no tipoCalculo, or is a
     * CALCULO_FOLHA_COMPLEMENTAR. Any other movement with no rubricas throws
     * MOVIMENTO_FOLHA_SEM_RUBRICAS with the movement's identificador.
     */
    private void validarValoresNegativos(MovimentoFolha movimentoFolha, EsocS1010 esoc) throws ExceptionEsocial {
        String obs = "";
        if (
                isNotNull(movimentoFolha.getAberturaPeriodo()) &&
                        isNotNull(movimentoFolha.getAberturaPeriodo().getTipoCalculo()) &&
                        !isEquals(movimentoFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha(), EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())) {
            if (!isWithData(movimentoFolha.getRubricas1200())) {
                throw new ExceptionEsocial(EnumEsocial.MOVIMENTO_FOLHA_SEM_RUBRICAS, new Object[]{movimentoFolha.getIdentificador()});
            }
        }

        // Adds rubricas whose eSocial type code is "1" and subtracts those with code "2". Each
        // value is rounded to 2 places and the total is rounded again, and other codes are
        // ignored. For example, code 1 values 1500.00 and 300.00 with a code 2 value of 2000.00
        // give -200.00, which triggers the liquidoNegativo warning.
        Double liquido = 0.0;
        for (Rubricas1200 r : movimentoFolha.getRubricas1200()) {
            if (isNotNull(r.getTipoCalculo())) {
                if (isNotNull(r.getTipoCalculo().getEsocTipoRubrica())) {
                    if (isEquals(r.getTipoCalculo().getEsocTipoRubrica().getCodigo(), "1")) {
                        liquido += arredondaNumero(r.getValorRubrica(), 2);
                        liquido = arredondaNumero(liquido, 2);
                    } else if (isEquals(r.getTipoCalculo().getEsocTipoRubrica().getCodigo(), "2")) {
                        liquido -= arredondaNumero(r.getValorRubrica(), 2);
                        liquido = arredondaNumero(liquido, 2);
                    }
                }
            }
        }
        if (liquido < 0) {
            obs += MessagesBaseMentor.getMsg("liquidoNegativo");
            // The new message is appended after the existing observacao. When the result passes
            // the 1000-length check, it is cut to 999 with ToolString.cut.
            obs = esoc.getObservacao() + obs;
            if (TMethods.isStrWithDataLengthG(obs, 1000)) {
                esoc.setObservacao(ToolString.cut(obs, 999));
            } else {
                esoc.setObservacao(obs);
            }
        }
    }

    /**
     * Runs only for CALCULO_FOLHA_DE_PAGAMENTO movements of collaborators that have a type which
     * is neither AUTONOMO nor AUTONOMO_FRETE. The movement's salary and vacation INSS bases are
     * compared with the value of the rubrica whose tipoCalculo equals the company's
     * eventoBaseInss.
     */
    private void validarBaseCalculoInss(MovimentoFolha movimentoFolha, EsocS1010 esoc, EmpresaRh empresaRh) {
        if (
                isNotNull(movimentoFolha.getAberturaPeriodo()) &&
                        isNotNull(movimentoFolha.getAberturaPeriodo().getTipoCalculo()) &&
                        isEquals(movimentoFolha.getAberturaPeriodo().getTipoCalculo().getTipoFolha(), EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {

            if (isNotNull(movimentoFolha.getColaborador())
                    && isNotNull(movimentoFolha.getColaborador().getTipoColaborador())
                    && !(isEquals(movimentoFolha.getColaborador().getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.AUTONOMO.getValue()) ||
                    isEquals(movimentoFolha.getColaborador().getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.AUTONOMO_FRETE.getValue()))
                    ) {
                Double baseInssESocial = 0.0;
                // For example, a salary base of 2500.00 and a vacation base of 500.00 give
                // 3000.00. A base INSS rubrica of 2900.00 then differs and adds the warning.
                Double baseCalculoInss = arredondaNumero(movimentoFolha.getBcInssSalario() + movimentoFolha.getBcInssFerias(), 2);

                for (Rubricas1200 r : movimentoFolha.getRubricas1200()) {
                    // Only the first matching rubrica counts. If none matches, baseInssESocial
                    // stays 0.0, so any non-zero computed base is reported as different.
                    if (isEquals(r.getTipoCalculo(), empresaRh.getEventoBaseInss())) {
                        baseInssESocial = r.getValorRubrica();
                        break;
                    }
                }
                if (!isEquals(baseInssESocial, baseCalculoInss)) {
                    // Unlike the other checks, the previous observacao is passed as a message
                    // parameter. The observacao is then replaced by the formatted text instead of
                    // having the message appended.
                    String obs = MessagesBaseMentor.getMsg("baseCalculoInssDifere", new Object[]{esoc.getObservacao()});
                    if (TMethods.isStrWithDataLengthG(obs, 1000)) {
                        esoc.setObservacao(ToolString.cut(obs, 999));
                    } else {
                        esoc.setObservacao(obs);
                    }
                }
            }
        }
    }

    private List<EsocS1010> carregarInformacaoAdvertencias(List<EsocS1010> esocs) {
        List<EsocS1010> advertencias = new ArrayList<>();
        for (EsocS1010 esoc : esocs) {
            if (isStrWithData(esoc.getObservacao())) {
                advertencias.add(esoc);
            }
        }
        return advertencias;
    }

    /**
     * Returns true if the collaborator has a category whose code is neither "103" nor "101", or if
     * informarReciboManual is affirmative. Otherwise a REGISTRO_2200 pre-event must exist whose
     * eSocial event status is STATUS_SUCESSO or STATUS_SUCESSO_ADVERTENCIA. For example, category
     * "101" with no manual receipt and only a 2200 with another status returns false.
     */
    private Boolean validarColaborador(Colaborador colaborador) {
        if (isNotNull(colaborador.getEsocCategoriaTrabalhador()) &&
                !isEquals(colaborador.getEsocCategoriaTrabalhador().getCodigo(), "103") &&
                !isEquals(colaborador.getEsocCategoriaTrabalhador().getCodigo(), "101")) {
            return true;
        }
        if (isAffimative(colaborador.getInformarReciboManual())) {
            return true;
        }
        if (TMethods.isWithData(colaborador.getPreEventosEsocial())) {
            for (EsocPreEvento esoc : colaborador.getPreEventosEsocial()) {
                if (isNotNull(esoc.getEsocEvento()) && isEquals(esoc.getTipoEventoEsocial().getIdentificador(), ConstantsESocial.REGISTRO_2200) &&
                        (isEquals(esoc.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO.getValue()) ||
                                isEquals(esoc.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects one eventoNaoEnviadoParam message, with the event description, for each movement
     * item whose calculation event is not validated. These are appended to the current observacao.
     */
    private void validarEventoFolha(MovimentoFolha movimentoFolha, GrupoEmpresa grupo, EsocS1010 esoc) {
        String obs = "";
        for (ItemMovimentoFolha i : movimentoFolha.getItensMovimentoFolha()) {
            if (!eventoValidado(i.getEventoColaborador().getTipoCalculoEvento(), grupo)) {
                obs += MessagesBaseMentor.getMsg("eventoNaoEnviadoParam", new Object[]{i.getEventoColaborador().getTipoCalculoEvento().getEvento().getDescricao()});
            }
        }
        if (isStrWithData(obs)) {
            obs = esoc.getObservacao() + obs;
            if (TMethods.isStrWithDataLengthG(obs, 1000)) {
                esoc.setObservacao(obs.substring(0, 999));
            } else {
                esoc.setObservacao(obs);
            }
        } else {
            // Even with nothing to add, an observacao left by earlier checks is trimmed to 999
            // characters when it passes the 1000-length check.
            if (TMethods.isStrWithDataLengthG(esoc.getObservacao(), 1000)) {
                esoc.setObservacao(esoc.getObservacao().substring(0, 999));
            }
        }
    }

    /**
     * Accepts an event only when one of its pre-events belongs to a company in the same group and
     * has an eSocial event with STATUS_SUCESSO. Unlike validarColaborador,
     * STATUS_SUCESSO_ADVERTENCIA does not count here.
     */
    private Boolean eventoValidado(TipoCalculoEvento tipoCalculoEvento, GrupoEmpresa grupoEmpresa) {
        if (isWithData(tipoCalculoEvento.getPreEventosEsocial())) {
            for (EsocPreEvento esoc : tipoCalculoEvento.getPreEventosEsocial()) {
                if (isEquals(esoc.getEmpresa().getGrupoEmpresa(), grupoEmpresa)
                        && isNotNull(esoc.getEsocEvento())
                        && isEquals(esoc.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each map becomes an item of one EsocS1010 per collaborator. A map with neither FOLHA_COMP
     * nor FERIAS is a regular movement and is matched by refined CNPJ. A map with FOLHA_COMP is
     * matched by isEquals on the Colaborador itself. A FERIAS map is matched by the vacation
     * collaborator's CNPJ.
     */
    private List<EsocS1010> carregarInformacaoS1200(List<HashMap> list) {
        List<EsocS1010> itens = new ArrayList<>();
        for (HashMap hash : list) {
            FolhaComplementarPeriodo folhaComp = (FolhaComplementarPeriodo) hash.get("FOLHA_COMP");
            MovimentoFolha movFolha = (MovimentoFolha) hash.get("FOLHA");
            FeriasColaborador ferias = (FeriasColaborador) hash.get("FERIAS");
            if (isNull(folhaComp) && isNull(ferias)) {
                Boolean achou = false;
                List<Rubricas1200> rubricas = (List<Rubricas1200>) hash.get("RUBRICAS");
                for (EsocS1010 esoc : itens) {
                    String cnpjColabEvt = ToolString.refina(esoc.getColaborador().getPessoa().getComplemento().getCnpj());
                    String cnpjColabMovFolha = ToolString.refina(movFolha.getColaborador().getPessoa().getComplemento().getCnpj());
                    if (isEquals(cnpjColabMovFolha, cnpjColabEvt)) {
                        achou = true;
                        // The map's RUBRICAS are stored on the movement itself, and
                        // validarValoresNegativos and validarBaseCalculoInss later read them from
                        // there. Regular movements are added with no duplicate check.
                        movFolha.setRubricas1200(rubricas);
                        esoc.getItensS1010().add(new EsocItemS1010(esoc, movFolha));
                        break;
                    }
                }
                if (!achou) {
                    movFolha.setRubricas1200(rubricas);
                    EsocS1010 esoc = new EsocS1010(movFolha.getColaborador());
                    esoc.getItensS1010().add(new EsocItemS1010(esoc, movFolha));
                    itens.add(esoc);
                }
            } else if (isNotNull(folhaComp)) {
                boolean achou = false;

                List<Rubricas1200> rubricas = (List<Rubricas1200>) hash.get("RUBRICAS");
                for (EsocS1010 esoc : itens) {
                    if (isEquals(esoc.getColaborador(), movFolha.getColaborador())) {
                        achou = true;
                        // The rubricas are set on the complementary payroll even when its item is
                        // not added. The item is skipped whenever the collaborator already has any
                        // item, regular or complementary, for the same MovimentoFolha.
                        folhaComp.setRubricas1200(rubricas);
                        if (!verificarExistenciaFolhaComplementar(esoc, movFolha)) {
                            esoc.getItensS1010().add(new EsocItemS1010(esoc, movFolha, folhaComp));
                        }
                        break;
                    }
                }
                if (!achou) {
                    folhaComp.setRubricas1200(rubricas);
                    EsocS1010 esoc = new EsocS1010(movFolha.getColaborador());
                    esoc.getItensS1010().add(new EsocItemS1010(esoc, movFolha, folhaComp));
                    itens.add(esoc);
                }
            } else {
                boolean achou = false;
                for (EsocS1010 esoc : itens) {
                    String cnpjColabEvt = ToolString.refina(esoc.getColaborador().getPessoa().getComplemento().getCnpj());
                    String cnpjColabFerias = ToolString.refina(ferias.getPeriodoAqFeriasColab().getColaborador().getPessoa().getComplemento().getCnpj());
                    if (isEquals(cnpjColabEvt, cnpjColabFerias)) {
                        achou = true;
                        // The vacation's rubrica list is cleared and refilled from RUBRICAS_FERIAS
                        // before the item is added, in both the matched and the new-entry case.
                        ferias.getRubricasFerias().clear();
                        ferias.getRubricasFerias().addAll((List) hash.get("RUBRICAS_FERIAS"));
                        esoc.getItensS1010().add(new EsocItemS1010(esoc, ferias));
                        break;
                    }
                }
                if (!achou) {
                    EsocS1010 esoc = new EsocS1010(ferias.getPeriodoAqFeriasColab().getColaborador());
                    ferias.getRubricasFerias().clear();
                    ferias.getRubricasFerias().addAll((List) hash.get("RUBRICAS_FERIAS"));
                    esoc.getItensS1010().add(new EsocItemS1010(esoc, ferias));
                    itens.add(esoc);
                }
            }
        }
        return itens;
    }

    /**
     * Matches on the MovimentoFolha of every item, regardless of whether the item was built from a
     * regular or a complementary payroll. An empty item list returns false.
     */
    private Boolean verificarExistenciaFolhaComplementar(EsocS1010 esoc, MovimentoFolha movFolha) {
        if (isWithData(esoc.getItensS1010())) {
            for (EsocItemS1010 i : esoc.getItensS1010()) {
                if (isEquals(i.getMovimentoFolha(), movFolha)) {
                    return true;
                }
            }
        }
        return false;
    }

}
