/*
 * Builds and stores records that request the deletion of eSocial events already sent. It builds on
 * a generic entity service that holds the DAO. getEvento loads a pre-event, checks that its sent
 * event was accepted, then buildEventos fills an unsaved ExclusaoEventosEsocial with the event,
 * receipt, type, period, worker and CPF. It converts that record to a DTO. getPeriodo picks the
 * reference date by event type. Other methods seed a record's pre-events, create and save deletion
 * records for 1200 and 1210 events through a helper, or pass an unlink request to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.exclusaoeventosesocial;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstRegistroESocial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.ExclusaoEventosEsocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoExclusaoEventosEsocialImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperExclusaoEventosEsocial;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.exclusaoeventosesocial.web.DTOExclusaoEventosEsocial;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton service. The three collaborators below are set only in the constructor and are
 * shared by every call.
 */
@Service
public class ServiceExclusaoEventosEsocialImpl extends ServiceGenericEntityImpl<ExclusaoEventosEsocial, Long, DaoExclusaoEventosEsocialImpl> {

    /**
     * Loads pre-events by id for getEvento.
     */
    ServiceEsocPreEventoImpl serviceEsocPreEventoImpl;
    /**
     * Builds the test and production pre-events used by buildEsocEventos.
     */
    HelperEsocPreEvento helperEsocPreEvento;
    /**
     * Builds the unsaved 1200 and 1210 deletion records that this service then persists.
     */
    HelperExclusaoEventosEsocial helperExclusaoEventos;

    /**
     * Constructor injection. super(dao) gives the DAO to the generic base, and
     * desvincularColaboradorDaExclusaoEventosEsocial reaches it again through getGenericDao().
     */
    @Autowired
    public ServiceExclusaoEventosEsocialImpl(
            DaoExclusaoEventosEsocialImpl dao,
            ServiceEsocPreEventoImpl serviceEsocPreEventoImpl,
            HelperEsocPreEvento helperEsocPreEvento,
            HelperExclusaoEventosEsocial helperExclusaoEventos) {
        super(dao);
        this.serviceEsocPreEventoImpl = serviceEsocPreEventoImpl;
        this.helperEsocPreEvento = helperEsocPreEvento;
        this.helperExclusaoEventos = helperExclusaoEventos;
    }

    /**
     * Fills pre-events only when the list is null or empty. A list that already has entries is
     * left untouched, so calling this again does not add duplicates.
     */
    public void buildEsocEventos(ExclusaoEventosEsocial vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        if (vo.getPreEventosEsocial() == null || vo.getPreEventosEsocial().isEmpty()) {
            vo.setPreEventosEsocial(new ArrayList<>());

            // The test-environment pre-event is added first and the production one second. Both
            // get the NAO flag, converted from its value to a Short.
            vo.getPreEventosEsocial().add(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        }
    }

    /**
     * Returns a DTO only for an event the government service accepted. getOrThrow covers an
     * unknown id, which is the declared ExceptionObjNotFound.
     */
    public DTOExclusaoEventosEsocial getEvento(Long idEsocPreEvento, Empresa empresa) throws ExceptionObjNotFound {
        EsocPreEvento esocPreEvento = serviceEsocPreEventoImpl.getOrThrow(idEsocPreEvento);

        // Rejects the request when no sent event is linked, or when its status is neither success
        // nor success with warning. Any other status, such as pending or error, leads to the throw
        // below.
        if (isNull(esocPreEvento.getEsocEvento()) ||
                !(isEquals(esocPreEvento.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO.getEnumId())
                        || isEquals(esocPreEvento.getEsocEvento().getStatus(), EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getEnumId()))) {
            // This is an unchecked exception, so it is not in the throws clause and callers will
            // not be forced to catch it.
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1691.001"));
        }

        return buildEventos(esocPreEvento, empresa);
    }

    /**
     * Builds an entity that is never saved and is used only as the source for the DTO.
     * dataCadastro is the current time, and the receipt number comes from the sent event.
     */
    private DTOExclusaoEventosEsocial buildEventos(
            EsocPreEvento esocPreEvento, Empresa empresa) {

        ExclusaoEventosEsocial dto = new ExclusaoEventosEsocial();
        dto.setEmpresa(empresa);
        dto.setDataCadastro(new Date());
        dto.setEsocEventoAExcluir(esocPreEvento.getEsocEvento());
        dto.setNumeroRecibo(esocPreEvento.getEsocEvento().getNrRecibo());
        dto.setTipoEventoEsocial(esocPreEvento.getTipoEventoEsocial());
        dto.setPeriodoApuracao(getPeriodo(esocPreEvento));

        // For a 2190 event the CPF comes from the preliminary admission. A later branch that finds
        // a linked worker overwrites it.
        if (isEquals(esocPreEvento.getTipoEventoEsocial().getIdentificador().shortValue(), EnumConstRegistroESocial.REGISTRO_2190.getEnumId())) {
            dto.setCpf(esocPreEvento.getAdmissaoPreLiminar().getCpf());
        }

        // The branches are checked in this order, and the first non-null link wins. For example, a
        // pre-event linked to both a leave and a termination reports the leave. Each date-bearing
        // branch builds informacoesEvento as the worker's toString, " - ", and that record's own
        // date.
        if (isNotNull(esocPreEvento.getColaborador())) {
            dto.setColaborador(esocPreEvento.getColaborador());
            dto.setInformacoesEvento(esocPreEvento.getColaborador().toString() + " - " + ToolDate.dateToStr(esocPreEvento.getColaborador().getDataAdmissao()));
            // The CPF field is filled from getCnpj() of the person's complemento, the same way in
            // each branch that sets it.
            dto.setCpf(esocPreEvento.getColaborador().getPessoa().getComplemento().getCnpj());
        } else if (isNotNull(esocPreEvento.getAfastamentoColaborador())) {
            dto.setColaborador(esocPreEvento.getAfastamentoColaborador().getColaborador());
            dto.setInformacoesEvento(esocPreEvento.getAfastamentoColaborador().getColaborador().toString() + " - " + ToolDate.dateToStr(esocPreEvento.getAfastamentoColaborador().getDataInicio()));
            dto.setCpf(esocPreEvento.getAfastamentoColaborador().getColaborador().getPessoa().getComplemento().getCnpj());
        } else if (isNotNull(esocPreEvento.getEmissaoAviso())) {
            dto.setColaborador(esocPreEvento.getEmissaoAviso().getColaborador());
            dto.setInformacoesEvento(esocPreEvento.getEmissaoAviso().getColaborador().toString() + " - " + ToolDate.dateToStr(esocPreEvento.getEmissaoAviso().getDataEmissaoAviso()));
            dto.setCpf(esocPreEvento.getEmissaoAviso().getColaborador().getPessoa().getComplemento().getCnpj());
        } else if (isNotNull(esocPreEvento.getRecisao())) {
            dto.setColaborador(esocPreEvento.getRecisao().getColaborador());
            dto.setInformacoesEvento(esocPreEvento.getRecisao().getColaborador().toString() + " - " + ToolDate.dateToStr(esocPreEvento.getRecisao().getDataAfastamento()));
            dto.setCpf(esocPreEvento.getRecisao().getColaborador().getPessoa().getComplemento().getCnpj());
        } else if (isNotNull(esocPreEvento.getLancamentoAtestado())) {
            dto.setColaborador(esocPreEvento.getLancamentoAtestado().getColaborador());
            dto.setInformacoesEvento("ATESTADO");
        } else if (isNotNull(esocPreEvento.getFeriasColaborador())) {
            // Vacations reach the worker through the acquisition period, not directly.
            dto.setColaborador(esocPreEvento.getFeriasColaborador().getPeriodoAqFeriasColab().getColaborador());
            dto.setInformacoesEvento(esocPreEvento.getFeriasColaborador().getPeriodoAqFeriasColab().getColaborador().toString() + " - " + ToolDate.dateToStr(esocPreEvento.getFeriasColaborador().getDataGozoInicial()));
            dto.setCpf(esocPreEvento.getFeriasColaborador().getPeriodoAqFeriasColab().getColaborador().getPessoa().getComplemento().getCnpj());
        } else if (isNotNull(esocPreEvento.getTransferenciaColaborador())) {
            dto.setColaborador(esocPreEvento.getTransferenciaColaborador().getColaborador());
            dto.setInformacoesEvento(esocPreEvento.getTransferenciaColaborador().getColaborador().toString() + " - " + ToolDate.dateToStr(esocPreEvento.getTransferenciaColaborador().getDataTransferencia()));
            dto.setCpf(esocPreEvento.getTransferenciaColaborador().getColaborador().getPessoa().getComplemento().getCnpj());
        } else if (isNotNull(esocPreEvento.getEsocS1200())) {
            dto.setColaborador(esocPreEvento.getEsocS1200().getColaborador());
            dto.setInformacoesEvento(esocPreEvento.getEsocS1200().getColaborador().toString() + " - " + ToolDate.dateToStr(esocPreEvento.getEsocS1200().getEsocFechamentoFolha().getPeriodoApuracao()));
            dto.setCpf(esocPreEvento.getEsocS1200().getColaborador().getPessoa().getComplemento().getCnpj());
        } else if (isNotNull(esocPreEvento.getEsocS1210())) {
            dto.setColaborador(esocPreEvento.getEsocS1210().getColaborador());
            dto.setInformacoesEvento(esocPreEvento.getEsocS1210().getColaborador().toString() + " - " + ToolDate.dateToStr(esocPreEvento.getEsocS1210().getEsocFechamento().getPeriodoApuracao()));
            dto.setCpf(esocPreEvento.getEsocS1210().getColaborador().getPessoa().getComplemento().getCnpj());
        } else if (isNotNull(esocPreEvento.getConvocacao())) {
            dto.setColaborador(esocPreEvento.getConvocacao().getColaborador());
            dto.setCpf(esocPreEvento.getConvocacao().getColaborador().getPessoa().getComplemento().getCnpj());
        } else if (isNotNull(esocPreEvento.getMonitoramento())) {
            dto.setColaborador(esocPreEvento.getMonitoramento().getColaborador());
            dto.setCpf(esocPreEvento.getMonitoramento().getColaborador().getPessoa().getComplemento().getCnpj());
        } else {
            dto.setInformacoesEvento(esocPreEvento.getDescricaoEntidade());
        }

        // Copies the filled entity into the web DTO class.
        return buildToDTOGeneric(dto, DTOExclusaoEventosEsocial.class);
    }

    /**
     * Chooses the reference date by the event type identifier. A 1210 event uses its closing's
     * period. A 1200 event uses the payroll closing period, or the termination's payment date when
     * no S1200 is linked. A 1250 event uses the rural purchase reference period, and a 1280 event
     * uses the payroll closing period.
     */
    private Date getPeriodo(EsocPreEvento esocPreEvento) {
        if (isEquals(esocPreEvento.getTipoEventoEsocial().getIdentificador().shortValue(), EnumConstRegistroESocial.REGISTRO_1210.getEnumId())) {
            return esocPreEvento.getEsocS1210().getEsocFechamento().getPeriodoApuracao();
        } else if (isEquals(esocPreEvento.getTipoEventoEsocial().getIdentificador().shortValue(), EnumConstRegistroESocial.REGISTRO_1200.getEnumId())) {
            // A 1200 event with neither an S1200 nor a termination leaves this block and falls
            // through to the current date.
            if (isNotNull(esocPreEvento.getEsocS1200())) {
                return esocPreEvento.getEsocS1200().getEsocFechamentoFolha().getPeriodoApuracao();
            } else if (isNotNull(esocPreEvento.getRecisao())) {
                return esocPreEvento.getRecisao().getDataPagamento();
            }
        } else if (isEquals(esocPreEvento.getTipoEventoEsocial().getIdentificador().shortValue(), EnumConstRegistroESocial.REGISTRO_1250.getEnumId())) {
            return esocPreEvento.getAquisicaoProducaoRural().getPeriodoReferencia();
        } else if (isEquals(esocPreEvento.getTipoEventoEsocial().getIdentificador().shortValue(), EnumConstRegistroESocial.REGISTRO_1280.getEnumId())) {
            return esocPreEvento.getEsocFechamentoFolha().getPeriodoApuracao();
        }
        // Every other type, and the 1200 case with neither link, gets the current date.
        return new Date();
    }

    /**
     * Builds the deletion record for a 1200 pre-event through the helper. It persists the record
     * and returns the instance that saveOrUpdate gives back, not the one the helper built.
     */
    public ExclusaoEventosEsocial criarExclusaoEvento1200(EsocPreEvento e) {
        ExclusaoEventosEsocial vo = helperExclusaoEventos.criarExclusaoEvento1200(e);
        vo = saveOrUpdate(vo);
        return vo;
    }

    /**
     * Same steps as the 1200 variant, using the helper's 1210 builder.
     */
    public ExclusaoEventosEsocial criarExclusaoEvento1210(EsocPreEvento e) {
        ExclusaoEventosEsocial vo = helperExclusaoEventos.criarExclusaoEvento1210(e);
        vo = saveOrUpdate(vo);
        return vo;
    }

    /**
     * Passes the worker id straight to the DAO, which holds the update. No lookup or check happens
     * here.
     */
    public void desvincularColaboradorDaExclusaoEventosEsocial(Long idColaborador) {
        getGenericDao().desvincularColaboradorDaExclusaoEventosEsocial(idColaborador);
    }
}
