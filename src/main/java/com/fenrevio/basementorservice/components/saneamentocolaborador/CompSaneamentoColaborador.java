/*
 * Checks employees, terminations and ended no-bond workers for missing or badly shaped
 * registration data, and wraps each one in an ItemSaneamentoDadosColaborador for eSocial
 * sanitation. Each list builder calls its item builder per record, and the item builder calls one
 * of the isValidRegistroEvento validators. A validator returns its findings as one string with a
 * newline after each message. That string becomes the item's producao text, and an empty result
 * marks the item liberado SIM. Each list is then sorted so items with findings come first.
 * Separately, the geracaoEvento methods save two inclusion pre-events per record, one for
 * EVENTO_PRODUCAO_TESTE and one for EVENTO_PRODUCAO, always in that order.
 */
package com.fenrevio.basementorservice.components.saneamentocolaborador;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoEventoESocial;
import com.fenrevio.basementor.helper.impl.colaborador.HelperColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDependente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.ItemSaneamentoDadosColaborador;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.Rubricas2299;
import com.fenrevio.basementor.model.vo.TerminoTrabalhadorSemVinculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.itemsaneamentodadoscolaborador.ServiceItemSaneamentoDadosColaboradorImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton whose null, empty and equality checks (isNull, isWithData, isStrWithData,
 * isEquals, isAffimative) come from BaseMethods; it holds no per-call state beyond the three
 * injected collaborators below.
 */
@Component
public class CompSaneamentoColaborador extends BaseMethods {

    /**
     * Looks up existing sanitation items by collaborator, termination or no-bond ending; a
     * non-null result means the record was already processed.
     */
    @Autowired
    private ServiceItemSaneamentoDadosColaboradorImpl serviceItemSaneamentoColab;
    /**
     * Builds EsocPreEvento instances from a domain record, the event kind, the environment and the
     * short flag passed as NAO.
     */
    @Autowired
    private HelperEsocPreEvento helperEsocPreEvento;
    /**
     * Persists the pre-events built by the geracaoEvento methods.
     */
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;

    /**
     * Saves the test-environment pre-event first and the production one second; if either build or
     * save throws ExceptionEsocial the method stops there, so the test record can already be saved
     * while the production one is not.
     */
    public void geracaoEventoS2200(Colaborador vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        EsocPreEvento preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa,
                EnumConstTipoEventoESocial.CADASTRAMENTO_INICIAL_VINC_ADMISSAO_INGRESSO_TRAB,
                EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));
        // The event type is forced to inclusion after the helper builds the event, so every record
        // saved here is an inclusion, whatever the helper set.
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        serviceEsocPreEvento.saveOrUpdate(preEvento);

        // The variable is reused for a freshly built event; the first one has already been handed
        // to saveOrUpdate, so this reassignment does not alter it.
        preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa,
                EnumConstTipoEventoESocial.CADASTRAMENTO_INICIAL_VINC_ADMISSAO_INGRESSO_TRAB,
                EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        serviceEsocPreEvento.saveOrUpdate(preEvento);
    }

    /**
     * Same two-step test-then-production save as geracaoEventoS2200, but built with the
     * TRABALHADOR_SEM_VINC_EMPREGO_INICIO event kind for collaborators outside the employee types.
     */
    public void geracaoEventoS2300(Colaborador vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        EsocPreEvento preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa,
                EnumConstTipoEventoESocial.TRABALHADOR_SEM_VINC_EMPREGO_INICIO,
                EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        serviceEsocPreEvento.saveOrUpdate(preEvento);

        preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa,
                EnumConstTipoEventoESocial.TRABALHADOR_SEM_VINC_EMPREGO_INICIO,
                EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        serviceEsocPreEvento.saveOrUpdate(preEvento);
    }

    /**
     * Uses the getEvento overload that takes a TerminoTrabalhadorSemVinculo and no event-kind
     * argument; the order of saves and the forced inclusion type match the other two generators.
     */
    public void geracaoEventoS2299(TerminoTrabalhadorSemVinculo vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        EsocPreEvento preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa,
                EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        serviceEsocPreEvento.saveOrUpdate(preEvento);

        preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa,
                EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        serviceEsocPreEvento.saveOrUpdate(preEvento);
    }

    /**
     * Returns a new, never null list; a null or empty input yields an empty list. For example,
     * with three collaborators where one already has an item and one has an unhandled type, the
     * result holds one item.
     */
    public List<ItemSaneamentoDadosColaborador> buildSaneamentoESocial(List<Colaborador> colaboradores) {
        List<ItemSaneamentoDadosColaborador> aux = new LinkedList<>();
        if (isWithData(colaboradores)) {
            for (Colaborador c : colaboradores) {
                // An existing item means this collaborator was already sanitized, so it is skipped
                // without being validated again.
                ItemSaneamentoDadosColaborador i = serviceItemSaneamentoColab.getItemSaneamentoByColaborador(c);
                if (i != null) {
                    continue;
                }
                // buildItemSaneamento returns null for collaborator types outside the two handled
                // groups, so those collaborators are silently left out.
                i = buildItemSaneamento(c);
                if (i != null) {
                    aux.add(i);
                }
            }
        }
        /*Ordena por liberado na produção*/
        ordenarListaItensByLiberacao(aux);
        return aux;
    }

    /**
     * Requires colaborador.getTipoColaborador() to be non-null, since every branch reads its
     * identificador; the result is a new, unsaved item, or null when the type is not handled.
     */
    public ItemSaneamentoDadosColaborador buildItemSaneamento(Colaborador colaborador) {
        String ocorrencias = null;
        ItemSaneamentoDadosColaborador i = new ItemSaneamentoDadosColaborador();
        i.setColaborador(colaborador);

        // EMPREGADO and MENOR_APRENDIZ go through the S2200 checks; the four types in the next
        // condition go through the S2300 checks.
        if (isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.EMPREGADO.getValue())
                || isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())) {
            ocorrencias = isValidRegistroEventoS2200(colaborador);
        } else if (isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
                || isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.ESTAGIARIO.getValue())
                || isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.AUTONOMO.getValue())
                || isEquals(colaborador.getTipoColaborador().getIdentificador(), EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())) {
            ocorrencias = isValidRegistroEventoS2300(colaborador);
        } else {
            // Any other type gets no item at all, not an item marked blocked.
            return null;
        }
        // The producao field keeps the full newline-separated list of findings; the sort in
        // ordenarListaItensByLiberacao relies on whether this text is empty.
        i.setProducao(ocorrencias);

        // Any non-empty text, even a single message, blocks release with NAO; only an empty string
        // gives SIM.
        if (isStrWithData(ocorrencias)) {
            i.setLiberado(EnumConstantsMentorSimNao.NAO.getValue());
        } else {
            i.setLiberado(EnumConstantsMentorSimNao.SIM.getValue());
        }
        return i;
    }

    /**
     * Unlike the collaborator list, an already-sanitized termination with pre-events does not get
     * skipped: recisaoNaoSaneado throws, so the whole call fails with ExceptionInvalidData and no
     * partial list is returned.
     */
    public List<ItemSaneamentoDadosColaborador> buildSaneamentoESocialRescisao(List<Recisao> rescisoes) throws ExceptionInvalidData {
        List<ItemSaneamentoDadosColaborador> aux = new LinkedList<>();
        if (isWithData(rescisoes)) {
            for (Recisao r : rescisoes) {
                // An exception from one termination stops the loop, so later terminations in the
                // input are not examined.
                ItemSaneamentoDadosColaborador i = buildItemSaneamentoRescisao(r);
                if (isNotNull(i))
                    aux.add(i);
            }
        }
        /*Ordena por liberado na produção*/
        ordenarListaItensByLiberacao(aux);
        return aux;
    }

    public ItemSaneamentoDadosColaborador buildItemSaneamentoRescisao(Recisao r) throws ExceptionInvalidData {
        // recisaoNaoSaneado either returns true or throws, so reaching the body means the
        // termination passed both the complementary check and the already-processed check.
        if (recisaoNaoSaneado(r)) {
            // Findings come from the S2299 validator, which needs getCadastroRecisao() and
            // getColaborador() to be non-null.
            String ocorrencias = isValidRegistroEventoS2299(r);
            ItemSaneamentoDadosColaborador i = new ItemSaneamentoDadosColaborador();
            i.setRecisao(r);
            i.setProducao(ocorrencias);
            if (isStrWithData(ocorrencias)) {
                i.setLiberado(EnumConstantsMentorSimNao.NAO.getValue());
            } else {
                i.setLiberado(EnumConstantsMentorSimNao.SIM.getValue());
            }
            return i;
        }
        return null;
    }

    private Boolean recisaoNaoSaneado(Recisao r) throws ExceptionInvalidData {// Indica se a recisão ainda não foi saneada
        // The lookup runs before the complementary check, so a termination that fails that check
        // has still been queried.
        ItemSaneamentoDadosColaborador i = serviceItemSaneamentoColab.getItemSaneamentoByRescisao(r);
        // A termination flagged as complementary must reference the termination it complements;
        // otherwise error E.ERP.1682.003 is raised with the collaborator's name, and
        // getColaborador().getPessoa() must be non-null for that.
        if (isAffimative(r.getRecisaoComplementar()) && isNull(r.getRecisaoComplementarAc())) {
            throw new ExceptionInvalidData("E.ERP.1682.003", new Object[]{r.getColaborador().getPessoa().getNome()});
        }
        // Two cases count as not yet sanitized: no item exists, or an item exists but the
        // termination has no eSocial pre-events, so it can be rebuilt.
        if (isNull(i)) {
            return true;
        } else if (!isWithData(r.getPreEventosEsocial())) {
            return true;
        }
        // Only an existing item together with existing pre-events reaches this throw, error
        // E.ERP.1682.004 naming the collaborator.
        throw new ExceptionInvalidData("E.ERP.1682.004", new Object[]{r.getColaborador().getPessoa().getNome()});
    }

    //TSV
    public List<ItemSaneamentoDadosColaborador> buildSaneamentoESocialTermino(List<TerminoTrabalhadorSemVinculo> terminos) throws ExceptionInvalidData {
        // Same shape as the termination list: a new list, empty for null or empty input, and any
        // already-processed ending aborts the call with an exception.
        List<ItemSaneamentoDadosColaborador> aux = new LinkedList<>();
        if (isWithData(terminos)) {
            for (TerminoTrabalhadorSemVinculo r : terminos) {
                ItemSaneamentoDadosColaborador i = buildItemSaneamentoTermino(r);
                if (isNotNull(i)) {
                    aux.add(i);
                }
            }
        }
        //Ordena por liberado na produção
        ordenarListaItensByLiberacao(aux);
        return aux;
    }

    public ItemSaneamentoDadosColaborador buildItemSaneamentoTermino(TerminoTrabalhadorSemVinculo t) throws ExceptionInvalidData {
        // terminoTsvNaoSaneado returns true or throws, so the body runs for every ending that has
        // no item yet.
        if (terminoTsvNaoSaneado(t)) {
            ItemSaneamentoDadosColaborador i = new ItemSaneamentoDadosColaborador();
            // No field validation runs for these endings: each item is released SIM and producao
            // is left unset, so they all sort as having no findings.
            i.setLiberado(EnumConstantsMentorSimNao.SIM.getValue());
            i.setTermino(t);
            return i;
        }
        return null;
    }

    private Boolean terminoTsvNaoSaneado(TerminoTrabalhadorSemVinculo t) throws ExceptionInvalidData {
        // Only the presence of an item matters here; there is no pre-event check as there is for
        // terminations.
        ItemSaneamentoDadosColaborador i = serviceItemSaneamentoColab.getItemSaneamentoByTermino(t);
        if (isNull(i)) {
            return true;
        }
        // Raised with an empty argument array, so the message cannot name the worker.
        throw new ExceptionInvalidData("E.ERP.1682.005", new Object[]{});
    }


    /**
     * Sorts the given list in place and returns the same instance.
     */
    private List<ItemSaneamentoDadosColaborador> ordenarListaItensByLiberacao(List<ItemSaneamentoDadosColaborador> itens) {
        // Collections.sort is stable, so items keep their input order within each of the two
        // groups.
        Collections.sort(itens, (o1, o2) -> {
            // A flag is true when producao holds text; null and empty both count as false.
            Boolean n1 = o1.getProducao() != null && !o1.getProducao().isEmpty();
            Boolean n2 = o2.getProducao() != null && !o2.getProducao().isEmpty();
            // Comparing n2 to n1 reverses the natural Boolean order, which puts false before true.
            // So an item with findings (true) sorts ahead of one without (false): for o1 with text
            // and o2 without, false.compareTo(true) is negative and o1 comes first.
            return n2.compareTo(n1);
        });
        return itens;
    }

    /**
     * Runs every check and never stops early, so the result lists all problems at once, each
     * message followed by a newline; an empty string means nothing is pending. It requires
     * getPessoa(), its complemento, getEmpresa() with its pessoa and complemento, and
     * getHorarioTrabalho() to be non-null.
     */
    public String isValidRegistroEventoS2200(Colaborador vo) {
        StringBuilder ocorrencias = new StringBuilder();
        // The person's document is read from the complemento's cnpj field, and the message used
        // when it is blank is cpfNaoInformado.
        if (!isStrWithData(vo.getPessoa().getComplemento().getCnpj())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("cpfNaoInformado")).append("\n");
        }
        if (!isStrWithData(vo.getPessoa().getNome())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("nomeColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getSexo())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("sexoColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getRacaCor())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("racaCorColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getGrauInstrucao())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("grauInstrColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getPessoa().getComplemento().getDataNascimento())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("dataNascimentoColaboradorNaoInformado")).append("\n");
        }
        // A missing birth city and a city with a blank full IBGE code add the same single message.
        if (isNull(vo.getCidadeNascimento()) || !isStrWithData(vo.getCidadeNascimento().getCodIbgeCompleto())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("codIbgeCidadeNascColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getNacionalidade())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("nacionalidadeColaboradorNaoInformado")).append("\n");
        }
        // Checked only when a nationality exists, so a missing nationality adds one message, not
        // two.
        if (isNotNull(vo.getNacionalidade()) && !isStrWithData(vo.getNacionalidade().getCodigo())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("nacionalidadeColaboradorNaoPossuiCodInformado")).append("\n");
        }
        // The length checks below run only for nationality codes "10" and "20". A value of length
        // 1 to 9 is flagged, for example "1234567" with 7 characters, while null or empty values
        // are skipped.
        if(isNotNull(vo.getNacionalidade()) && (isEquals(vo.getNacionalidade().getCodigo(), "10") || isEquals(vo.getNacionalidade().getCodigo(), "20"))){
            // Landline and mobile share one message key, so if both are too short the same text
            // appears twice.
            if (isNotNull(vo.getPessoa().getComplemento().getFone1()) && vo.getPessoa().getComplemento().getFone1().length() > 0 && vo.getPessoa().getComplemento().getFone1().length() < 10) {
                ocorrencias.append(MessagesBaseMentor.getMsg("telefoneCelularDeveConter10Digitos")).append("\n");
            }
            if (isNotNull(vo.getPessoa().getComplemento().getCel1()) && vo.getPessoa().getComplemento().getCel1().length() > 0 && vo.getPessoa().getComplemento().getCel1().length() < 10) {
                ocorrencias.append(MessagesBaseMentor.getMsg("telefoneCelularDeveConter10Digitos")).append("\n");
            }
            // Only an issuer of 1 or 2 characters is flagged here; a blank issuer adds no message
            // in this validator.
            if (isNotNull(vo.getPessoa().getComplemento().getOrgaoEmissor()) && vo.getPessoa().getComplemento().getOrgaoEmissor().length() > 0 && vo.getPessoa().getComplemento().getOrgaoEmissor().length() < 3) {
                ocorrencias.append(MessagesBaseMentor.getMsg("orgaoEmissorDeveConter3Digitos")).append("\n");
            }
        }
        // The same nationality condition guards the address checks, so for other nationalities the
        // address is not validated and getEndereco() is not read.
        if(isNotNull(vo.getNacionalidade()) && (isEquals(vo.getNacionalidade().getCodigo(), "10") || isEquals(vo.getNacionalidade().getCodigo(), "20"))){
            if (isNull(vo.getTipoLogradouroEndereco())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("tipoLogradEnderecoColaboradorNaoInformado")).append("\n");
            }
            if (!isStrWithData(vo.getPessoa().getEndereco().getLogradouro())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("descricaoLogradColaboradorNaoInformado")).append("\n");
            }
            if (!isStrWithData(vo.getPessoa().getEndereco().getNumero())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("numeroLogradColabNaoInformadoInformarSN")).append("\n");
            }
            if (!isStrWithData(vo.getPessoa().getEndereco().getCep())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("cepColaboradorNaoInformado")).append("\n");
            }
            // The IBGE code and UF are checked only when a city is set; a missing city adds no
            // message.
            if (isNotNull(vo.getPessoa().getEndereco().getCidade())) {
                if (!isStrWithData(vo.getPessoa().getEndereco().getCidade().getCodIbge())) {
                    ocorrencias.append(MessagesBaseMentor.getMsg("codIbgeCidadeColaboradorNaoInformado")).append("\n");
                }
                if (isNull(vo.getPessoa().getEndereco().getCidade().getUf())) {
                    ocorrencias.append(MessagesBaseMentor.getMsg("ufCidadeColaboradorNaoInformado")).append("\n");
                }
            }
        }

        /*Dependente*/
        List<ColaboradorDependente> dependentes = Context.get(HelperColaborador.class).build(vo).getDependentesIRRF(new Date());
        // The dependents come from HelperColaborador, built from the bean in Context, and are
        // filtered by getDependentesIRRF for the current date; messages about a dependent carry
        // their name as the argument.
        for (ColaboradorDependente d : dependentes) {
            if (isNull(d.getTipoDependente())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("tipoParentescoDependenteNaoInformado", new Object[]{d.getNomeDependente()})).append("\n");
            }
            if (!isStrWithData(d.getNomeDependente())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("nomeDependenteNaoInformado")).append("\n");
            }
            if (isNull(d.getSexo())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("sexoDependenteNaoInformado")).append("\n");
            }
            if (isNull(d.getDataNascimento())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("dataNascimentoDependenteNaoInformado", new Object[]{d.getNomeDependente()})).append("\n");
            }
            if (isNull(d.getDependenteIncapacitado())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("opcaoDependenteInvalidoNaoInformada", new Object[]{d.getNomeDependente()})).append("\n");
            }
            // CPF is required only when the years between the birth date and today, as computed by
            // ToolDate, exceed 7. A dependent with a difference of 8 and a blank CPF is flagged,
            // while one with 7 is not.
            if (isNotNull(d.getDataNascimento()) && ToolDate.differenceYearsBetweenDates(d.getDataNascimento(), new Date()) > 7 && !isStrWithData(d.getCpf())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("cpfDependenteNaoInformado", new Object[]{d.getNomeDependente()})).append("\n");
            }
        }

        /*Filhos*/
        List<ColaboradorDependente> filhos = Context.get(HelperColaborador.class).build(vo).getDependentesSalFam(new Date());
        // A second list is taken from getDependentesSalFam; these children are not checked for
        // kinship type or CPF, and a missing disability option uses the child-specific message
        // key.
        for (ColaboradorDependente f : filhos) {
            if (!isStrWithData(f.getNomeDependente())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("nomeDependenteNaoInformado")).append("\n");
            }
            if (isNull(f.getSexo())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("sexoDependenteNaoInformado")).append("\n");
            }
            if (isNull(f.getDataNascimento())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("dataNascimentoDependenteNaoInformado", new Object[]{f.getNomeDependente()})).append("\n");
            }
            if (isNull(f.getDependenteIncapacitado())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("opcaoFilhoInvalidoNaoInformada", new Object[]{f.getNomeDependente()})).append("\n");
            }
        }

        /*dados trabalhistas*/
        if (!isStrWithData(vo.getNumeroRegistro())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("numeroRegistroColaboradorNaoInformado")).append("\n");
        }
        // The labor checks below are plain presence checks on the collaborator; each missing value
        // adds its own line.
        if (isNull(vo.getRegimeTrabalhista())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("regimeTrabalhistaColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getRegimePrevidenciario())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("regimePrevidenciarioColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getDataAdmissao())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("dataAdmissaoColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getTipoAdmissaoEsocial())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("tipoAdmissaoEsocialColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getIndicativoAdmissao())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("indicativoAdmissaoColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getRegimeJornadaTrabalho())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("regimeJornadaTrabalhoColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getNaturezaAtividade())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("naturezaAtividadeESocialColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getSindicato())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("sindicatoColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getOptanteFgts())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("optanteFgtsColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getFuncao())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("funcaoColaboradorNaoInformado")).append("\n");
        }
        // The cargo code is checked only when a function exists, so a missing function adds only
        // funcaoColaboradorNaoInformado.
        if (isNotNull(vo.getFuncao()) && !isStrWithData(vo.getFuncao().getCodigoCargo())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("codigoCargoFuncaoColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getEsocCategoriaTrabalhador())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("categoriaTrabalhadorESocialColaboradorNaoInformado")).append("\n");
        }
        // The employer data is read through the collaborator's own getEmpresa(), not from an
        // Empresa passed by a caller.
        if (isNull(vo.getEmpresa().getPessoa().getComplemento().getTipoPessoa())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("tipoPessoaEmpresaColaboradorNaoInformado")).append("\n");
        }
        if (!isStrWithData(vo.getEmpresa().getPessoa().getComplemento().getCnpj())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("cnpjEmpresaColaboradorNaoInformado")).append("\n");
        }
        // A missing schedule record and a record without a journey type give the same message;
        // getHorarioTrabalho() itself must be non-null.
        if (isNull(vo.getHorarioTrabalho().getEsocCadastroHorario()) || isNull(vo.getHorarioTrabalho().getEsocCadastroHorario().getTipoJornada())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("informeTipoJornadaCadastroHorario")).append("\n");
        }

        // Returns the built text, which is empty when no check added a message.
        return ocorrencias.toString();
    }

    /**
     * Covers the non-employee types with a smaller rule set than the S2200 checks. There are no
     * birth city, nationality, address or labor regime checks, the phone checks apply to every
     * nationality, and the CPF age limit for dependents is higher.
     */
    public String isValidRegistroEventoS2300(Colaborador vo) {
        StringBuilder ocorrencias = new StringBuilder();
        if (!isStrWithData(vo.getPessoa().getComplemento().getCnpj())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("cpfNaoInformado")).append("\n");
        }
        /*NIS validado apenas para algumas categorias*/
        String categoria =  isNotNull(vo.getEsocCategoriaTrabalhador()) ? vo.getEsocCategoriaTrabalhador().getCodigo() : null;
        // NIS/PIS is required only for categories "901", "904" and "903"; with no category the
        // variable above is null and no NIS check is made.
        if(isEquals(categoria, "901") || isEquals(categoria, "904") || isEquals(categoria, "903")){
            if(!isStrWithData(vo.getNumeroPis())){
                ocorrencias.append(MessagesBaseMentor.getMsg("nisPisNaoInformado")).append("\n");
            }
        }
        if (!isStrWithData(vo.getPessoa().getNome())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("nomeColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getSexo())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("sexoColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getRacaCor())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("racaCorColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getGrauInstrucao())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("grauInstrColaboradorNaoInformado")).append("\n");
        }
        // Only the street type is required here; the street, number, CEP and city are not checked
        // in this validator.
        if (isNull(vo.getTipoLogradouroEndereco())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("tipoLogradEnderecoColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getPessoa().getComplemento().getDataNascimento())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("dataNascimentoColaboradorNaoInformado")).append("\n");
        }
        // Unlike S2200, these phone-length checks apply whatever the nationality: a value of 1 to
        // 9 characters is flagged.
        if (isNotNull(vo.getPessoa().getComplemento().getFone1()) && vo.getPessoa().getComplemento().getFone1().length() > 0 && vo.getPessoa().getComplemento().getFone1().length() < 10) {
            ocorrencias.append(MessagesBaseMentor.getMsg("telefoneCelularDeveConter10Digitos")).append("\n");
        }
        if (isNotNull(vo.getPessoa().getComplemento().getCel1()) && vo.getPessoa().getComplemento().getCel1().length() > 0 && vo.getPessoa().getComplemento().getCel1().length() < 10) {
            ocorrencias.append(MessagesBaseMentor.getMsg("telefoneCelularDeveConter10Digitos")).append("\n");
        }
        // Applies only when an RG is present. The issuer is then flagged if it is blank or shorter
        // than 3 characters, for example RG "123" with issuer "SS" adds the message, while a
        // missing RG skips the check.
        if (isNotNull(vo.getPessoa().getComplemento().getRg()) && vo.getPessoa().getComplemento().getRg().length() > 0 && (!isStrWithData(vo.getPessoa().getComplemento().getOrgaoEmissor()) || vo.getPessoa().getComplemento().getOrgaoEmissor().length() < 3)) {
            ocorrencias.append(MessagesBaseMentor.getMsg("orgaoEmissorDeveConter3Digitos")).append("\n");
        }

        /*CNH*/
        if (isNotNull(vo.getFuncao()) && isAffimative(vo.getFuncao().getCbo().getObrigatoriedadeExameToxicologico())) {
            // These four driver-license fields are checked only when the function's CBO marks the
            // toxicology exam as mandatory; a set function must then have a non-null getCbo().
            if (!isStrWithData(vo.getCarteiraHabilitacao())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("cnhColaboradoNaoInformado")).append("\n");
            }
            if (isNull(vo.getUfCNH())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("ufCnhColaboradorNaoInformado")).append("\n");
            }
            if (isNull(vo.getDataValidadeCNH())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("dataValidadeCnhColaboradorNaoInformado")).append("\n");
            }
            if (!isStrWithData(vo.getCategoriaCNH())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("categoriaCnhColaboradorNaoInformado")).append("\n");
            }
        }
        /*Dependente*/
        List<ColaboradorDependente> dependentes = Context.get(HelperColaborador.class).build(vo).getDependentesIRRF(new Date());
        // The IRRF dependents are checked here without a sex check, which the S2200 validator has.
        for (ColaboradorDependente d : dependentes) {
            if (isNull(d.getTipoDependente())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("tipoParentescoDependenteNaoInformado", new Object[]{d.getNomeDependente()})).append("\n");
            }
            if (!isStrWithData(d.getNomeDependente())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("nomeDependenteNaoInformado")).append("\n");
            }
            if (isNull(d.getDataNascimento())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("dataNascimentoDependenteNaoInformado", new Object[]{d.getNomeDependente()})).append("\n");
            }
            if (isNull(d.getDependenteIncapacitado())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("opcaoDependenteInvalidoNaoInformada", new Object[]{d.getNomeDependente()})).append("\n");
            }
            // The age limit here is greater than 11 years, against 7 in
            // isValidRegistroEventoS2200. A dependent with a difference of 10 and no CPF passes
            // here but would be flagged there.
            if (isNotNull(d.getDataNascimento()) && ToolDate.differenceYearsBetweenDates(d.getDataNascimento(), new Date()) > 11 && !isStrWithData(d.getCpf())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("cpfDependenteNaoInformado", new Object[]{d.getNomeDependente()})).append("\n");
            }
        }

        /*Filhos*/
        List<ColaboradorDependente> filhos = Context.get(HelperColaborador.class).build(vo).getDependentesSalFam(new Date());
        // Children from getDependentesSalFam are checked only for name, birth date and disability
        // option.
        for (ColaboradorDependente f : filhos) {
            if (!isStrWithData(f.getNomeDependente())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("nomeDependenteNaoInformado")).append("\n");
            }
            if (isNull(f.getDataNascimento())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("dataNascimentoDependenteNaoInformado", new Object[]{f.getNomeDependente()})).append("\n");
            }
            if (isNull(f.getDependenteIncapacitado())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("opcaoFilhoInvalidoNaoInformada", new Object[]{f.getNomeDependente()})).append("\n");
            }
        }
        /*dados trabalhistas*/
        if (isNull(vo.getEsocCategoriaTrabalhador())) {
            // A missing category also skips the NIS and "901" blocks, since both depend on the
            // category code.
            ocorrencias.append(MessagesBaseMentor.getMsg("categoriaTrabalhadorESocialColaboradorNaoInformado")).append("\n");
        }
        if (isNull(vo.getDataAdmissao())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("dataAdmissaoColaboradorNaoInformado")).append("\n");
        }
        // Only category "901" requires the four internship fields below; for any other category
        // they are not checked.
        if (isNotNull(vo.getEsocCategoriaTrabalhador()) && isEquals(vo.getEsocCategoriaTrabalhador().getCodigo(), "901")) {
            if (isNull(vo.getNaturezaEstagio())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("naturezaEstagioNaoInformado")).append("\n");
            }
            if (isNull(vo.getNivelEstagio())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("nivelEstagioNaoInformado")).append("\n");
            }
            if (isNull(vo.getDataTerminoEstagio())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("dataTerminoEstagioNaoInformado")).append("\n");
            }
            if (isNull(vo.getInstituicaoEnsinoEstagio())) {
                ocorrencias.append(MessagesBaseMentor.getMsg("instituicaoEnsinoEstagioNaoInformado")).append("\n");
            }
        }
        // Returns an empty string when all checks pass, which buildItemSaneamento turns into
        // liberado SIM.
        return ocorrencias.toString();
    }

    /**
     * Needs getCadastroRecisao() and getColaborador() to be non-null. Like the other validators,
     * it runs every check and returns the findings joined with a trailing newline each.
     */
    public String isValidRegistroEventoS2299(Recisao vo) {
        StringBuilder ocorrencias = new StringBuilder();
        // The dismissal reason is read from the termination type record, not from the termination
        // itself.
        if (isNull(vo.getCadastroRecisao().getEsocMotivoDesligamento())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("informeMotivoDesligESocialTipoResc")).append("\n");
        }
        if (isNull(vo.getColaborador().getLotacaoTributaria())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("informeLotacaoTributariaColaborador")).append("\n");
        }
        // A null or empty rubric list skips the check, so no rubric can block release.
        if (isWithData(vo.getRubricas())) {
            for (Rubricas2299 rubrica : vo.getRubricas()) {
                // Each rubric's TipoCalculoEvento, and that type's pre-event collection, must be
                // non-null for the loop below to run.
                TipoCalculoEvento tp = rubrica.getTipoCalculo();
                Boolean enviada = false;
                // A rubric counts as sent when at least one of its pre-events has an attached
                // eSocial event whose status equals STATUS_SUCESSO; the loop breaks at the first
                // match.
                for (EsocPreEvento e : tp.getPreEventosEsocial()) {
                    // Pre-events without an attached event are ignored. A rubric whose only
                    // pre-events have no event, or a status other than success, stays unsent.
                    if (isNotNull(e.getEsocEvento()) && isEquals(e.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO.getValue())) {
                        enviada = true;
                        break;
                    }
                }
                // Each unsent rubric adds its own line, built from the event code and the event's
                // toString, so two unsent rubrics give two messages.
                if (!enviada) {
                    ocorrencias.append(MessagesBaseMentor.getMsg("rubricaNaoEnviada", new Object[]{tp.getEvento().getCodigo(), tp.getEvento().toString()})).append("\n");
                }
            }
        }
        // The message is built from the collaborator's toString as its argument.
        if (isNull(vo.getColaborador().getGrauExposicao())) {
            ocorrencias.append(MessagesBaseMentor.getMsg("informeGrauExposicaoColaborador", new Object[]{vo.getColaborador().toString()})).append("\n");
        }
        return ocorrencias.toString();
    }
}
