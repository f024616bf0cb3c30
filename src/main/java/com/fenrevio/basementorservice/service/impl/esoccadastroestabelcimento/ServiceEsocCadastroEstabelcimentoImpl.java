/*
 * Manages eSocial establishment records. Before saving, it ensures RAT validity periods exist and
 * point back to the establishment, and it reports the status of the establishment's latest eSocial
 * event. It creates the initial test and production pre-events and generates alteration and
 * exclusion events from the last receipted pre-event of a company group. It deletes an
 * establishment together with its pre-events unless a production event succeeded. Pre-events are
 * kept in the establishment's preEventosEsocial list and persisted through the pre-event service.
 */
package com.fenrevio.basementorservice.service.impl.esoccadastroestabelcimento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocCadastroEstabelcimento;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocVigenciaRat;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoEsocCadastroEstabelcimentoImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperAlteracaoEventosEsocial;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperExclusaoEventosEsocial;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.touchvomodel.vo.esoccadastroestabelcimento.web.DTOEsocCadastroEstabelcimento;
import com.fenrevio.touchvomodel.vo.esoccadastroestabelcimento.web.DTOEsocVigenciaRat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocCadastroEstabelcimentoImpl extends ServiceGenericEntityImpl<EsocCadastroEstabelcimento, Long, DaoEsocCadastroEstabelcimentoImpl> {

    /**
     * Field-injected, unlike the DAO, so these are filled only after construction and must not be
     * used in the constructor.
     */
    @Autowired private HelperEsocPreEvento helperEsocPreEvento;
    @Autowired private HelperAlteracaoEventosEsocial helperAlteracaoEvt;
    @Autowired private HelperExclusaoEventosEsocial helperExclusaoEvt;
    @Autowired private ServiceEsocPreEventoImpl serviceEsocPreEvento;

    @Autowired
    public ServiceEsocCadastroEstabelcimentoImpl(DaoEsocCadastroEstabelcimentoImpl dao) {
        super(dao);
    }

    /**
     * Returns a DTO of a fresh, empty validity period; nothing is persisted.
     */
    public DTOEsocVigenciaRat novaVigenciaRat(){
        return buildToDTOGeneric(new EsocVigenciaRat(), DTOEsocVigenciaRat.class);
    }

    @Override
    public EsocCadastroEstabelcimento beforeSave(EsocCadastroEstabelcimento vo) {
        // Runs first so the list is non-null and any default period exists before the loop below
        // sets the back-reference on every period.
        carregarVigenciaRatInicial(vo);
        if (isWithData(vo.getVigenciasRat())){
            for (EsocVigenciaRat vigencia : vo.getVigenciasRat()){
                vigencia.setEstabelecimento(vo);
            }
        }
        return vo;
    }

    /**
     * Creates one default period only when ajusteRat is present and above zero and no periods
     * exist yet. For example, ajusteRat 0.5 with an empty list adds one period carrying 0.5, while
     * 0.0 or a negative value adds none.
     */
    private void carregarVigenciaRatInicial(final EsocCadastroEstabelcimento vo) {
        if (isNull(vo.getVigenciasRat())){
            vo.setVigenciasRat(new ArrayList<>());
        }
        if (isWithData(vo.getAjusteRat()) && !(vo.getAjusteRat() <= 0.0)){
            if (isWithData(vo.getVigenciasRat())){
                // Existing periods are kept untouched; the default is only a starting value.
                return;
            }
            EsocVigenciaRat vigencia = new EsocVigenciaRat();
            // Calendar.set with year, month and day keeps the current time-of-day fields, so both
            // bounds carry the time of the call.
            Calendar dataInicial = Calendar.getInstance();
            dataInicial.set(2000, Calendar.JANUARY, 1);
            Calendar dataFinal = Calendar.getInstance();
            dataFinal.set(2050, Calendar.DECEMBER, 31);
            vigencia.setDataInicial(dataInicial.getTime());
            vigencia.setDataFinal(dataFinal.getTime());
            vigencia.setAjusteRat(vo.getAjusteRat());
            vigencia.setEstabelecimento(vo);
            vo.getVigenciasRat().add(vigencia);
        }
    }

    /**
     * Fills dto.status, and nrRecibo when sent, from the pre-event the helper finds for this
     * establishment and its company.
     */
    public void putStatusESocialRegistro(DTOEsocCadastroEstabelcimento dto) throws ExceptionObjNotFound {
        EsocCadastroEstabelcimento vo = getOrThrow(dto.getIdentificador());
        EsocPreEvento esoc = helperEsocPreEvento.getExistePreEvento(vo, vo.getEmpresa());
        if (isNotNull(esoc)) {
            // A pre-event with no event attached has been reviewed but not yet sent.
            if (isNull(esoc.getEsocEvento())){
                dto.setStatus(MessagesBaseMentor.getMsg("eventoRevisadoNaoEnviado"));
            } else {
                // Builds, for example, status 2, description "processado" and lot 15 into "2 -
                // PROCESSADO - " followed by the lot label and ":15". The description and lot
                // parts are skipped when those values are null.
                String status = String.valueOf(esoc.getEsocEvento().getStatus());
                if (isNotNull(esoc.getEsocEvento().getDescricaoStatus())) {
                    status += " - " + esoc.getEsocEvento().getDescricaoStatus().toUpperCase();
                }
                status += " - " + MessagesBaseMentor.getMsg("identificadorLote");
                if (isNotNull(esoc.getEsocEvento().getEsocLoteEventos())) {
                    status += ":" + esoc.getEsocEvento().getEsocLoteEventos().getIdentificador();
                }
                dto.setStatus(status);
                dto.setNrRecibo(esoc.getEsocEvento().getNrRecibo());
            }
        } else {
            dto.setStatus(MessagesBaseMentor.getMsg("eventoNaoRevisado"));
        }
    }

    /**
     * Only a pre-event that is the last in its chain, belongs to the caller's company group and
     * matches the requested environment (production or restricted production) can be altered.
     */
    public void gerarEventoEsocialAlteracao(Date dataInicio, Date dataFim, Long identificador, EnumConstEventoProducao tipoEvento, Usuario usuario, Empresa empresa) throws ExceptionObjNotFound, ExceptionEsocial, ExceptionReflection {
        EsocCadastroEstabelcimento vo = getOrThrow(identificador);
        // An establishment with no pre-events has nothing authorized to alter.
        if (!isWithData(vo.getPreEventosEsocial())){
            throw new ExceptionEsocial(EnumEsocial.ULTIMO_EVENTO_NAO_AUTORIZADO);
        }
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()){
            if (isEquals(esocPreEvento.getEmpresa().getGrupoEmpresa(), empresa.getGrupoEmpresa()) && isNull(esocPreEvento.getEventoPosterior()) && isEquals(esocPreEvento.getEventoProdRestritaProducao(), tipoEvento.getValue())){
                // The matched pre-event must have an event with a receipt number; otherwise it was
                // never accepted and cannot be altered.
                if (isNull(esocPreEvento.getEsocEvento()) || !isStrWithData(esocPreEvento.getEsocEvento().getNrRecibo())){
                    throw new ExceptionEsocial(EnumEsocial.ULTIMO_EVENTO_NAO_AUTORIZADO);
                }
                // The matched pre-event itself is saved after the helper call, so the helper's
                // changes to it are persisted. Only the first match is processed; if nothing
                // matches, the method returns without doing anything.
                helperAlteracaoEvt.gerarEventoAlteracao(vo, esocPreEvento, usuario, tipoEvento, dataInicio, dataFim, empresa);
                serviceEsocPreEvento.saveOrUpdate(esocPreEvento);
                return;
            }
        }
    }

    /**
     * Same selection rules as gerarEventoEsocialAlteracao, but here the helper returns a new
     * pre-event, and that new object is what gets saved.
     */
    public void gerarEventoEsocialExclusao(Date dataInicio, Date dataFim, Long identificador, EnumConstEventoProducao tipoEvento, Usuario usuario, Empresa empresa) throws ExceptionObjNotFound, ExceptionEsocial, ExceptionReflection {
        EsocCadastroEstabelcimento vo = getOrThrow(identificador);
        if (!isWithData(vo.getPreEventosEsocial())){
            throw new ExceptionEsocial(EnumEsocial.ULTIMO_EVENTO_NAO_AUTORIZADO);
        }
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()){
            if (isEquals(esocPreEvento.getEmpresa().getGrupoEmpresa(), empresa.getGrupoEmpresa()) && isNull(esocPreEvento.getEventoPosterior()) && isEquals(esocPreEvento.getEventoProdRestritaProducao(), tipoEvento.getValue())){
                if (isNull(esocPreEvento.getEsocEvento()) || !isStrWithData(esocPreEvento.getEsocEvento().getNrRecibo())){
                    throw new ExceptionEsocial(EnumEsocial.ULTIMO_EVENTO_NAO_AUTORIZADO);
                }
                EsocPreEvento newPreEvento = helperExclusaoEvt.gerarEventoExclusao(vo, esocPreEvento, tipoEvento, dataInicio, dataFim, usuario, empresa);
                serviceEsocPreEvento.saveOrUpdate(newPreEvento);
                return;
            }
        }
    }

    /**
     * Refuses deletion when any production pre-event has an event with success status;
     * test-environment events never block it.
     */
    public void deleteEstabelecimento(Long identificador) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EsocCadastroEstabelcimento vo = getOrThrow(identificador);
        if (isNotNull(vo)) {
            if (isWithData(vo.getPreEventosEsocial())){
                for (EsocPreEvento e : vo.getPreEventosEsocial()){
                    if (isNotNull(e.getEsocEvento())){
                        if (isEquals(EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), e.getEventoProdRestritaProducao())
                                && isEquals(EnumConstESocialStatus.STATUS_SUCESSO.getValue(), e.getEsocEvento().getStatus())){
                            throw new ExceptionValidacaoDados("E.ERP.1661.001");
                        }
                    }
                }
            }
            // With pre-events present, it keeps the original list, empties the establishment's
            // list, unlinks and deletes each pre-event, and only then deletes the establishment,
            // so the establishment no longer references rows already removed.
            if (!isWithData(vo.getPreEventosEsocial())){
                delete(vo);
            } else {
                List<EsocPreEvento> eventos = vo.getPreEventosEsocial();
                vo.setPreEventosEsocial(new ArrayList<>());
                for (EsocPreEvento e : eventos){
                    e.setEstabelecimento(null);
                    serviceEsocPreEvento.delete(e);
                }
                delete(vo);
            }
        }
    }

    /**
     * Delegates to the DAO query that lists establishments by company id.
     */
    public List<EsocCadastroEstabelcimento> getEsocCadastroEstabelecimentoEmpresa(Long idEmpresa) {
        return getGenericDao().getEsocCadastroEstabelecimentoEmpresa(idEmpresa);
    }


    /**
     * Creates the initial pair of pre-events, one for restricted production and one for
     * production, both flagged NAO, only when none exist. This makes repeated calls add nothing
     * once events are present.
     */
    public void buildEsocEventos(EsocCadastroEstabelcimento vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        // Reloaded before the emptiness check so the decision uses the reloaded state of
        // preEventosEsocial.
        reload(vo);
        if (!isWithData(vo.getPreEventosEsocial())){
            vo.setPreEventosEsocial(new ArrayList<>());
            vo.getPreEventosEsocial().add(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            serviceEsocPreEvento.saveOrUpdate(vo.getPreEventosEsocial());
        }
    }

    /**
     * Looks the number up as a CNPJ first, then as a CEI, using the same string for both. tpInsc
     * does not steer the lookup.
     */
    public EsocCadastroEstabelcimento getByTipoInscricao(String nrInsc, String tpInsc) throws ExceptionObjNotFound {
        EsocCadastroEstabelcimento found = getDao().getPorCnpj(nrInsc);
        if (found != null) return found;
        found = getDao().getPorCei(nrInsc);
        if (found != null) return found;
        // Reached only when both lookups return null; throwIfNull is given the searched number,
        // and the method declares ExceptionObjNotFound for this case.
        throwIfNull(found, nrInsc);
        return null;
    }

}
