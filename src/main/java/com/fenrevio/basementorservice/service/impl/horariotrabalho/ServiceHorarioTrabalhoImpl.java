/*
 * HorarioTrabalho entities are served here. Most lookups go straight to the DAO. getAndSaveHorario
 * builds a schedule with an attached EsocCadastroHorario and saves it in its own transaction,
 * turning the contract-type and journey-type codes into entities through the two injected
 * services. The id-based methods load through getOrThrow, so an unknown id raises
 * ExceptionObjNotFound before any DTO mapping takes place.
 */
package com.fenrevio.basementorservice.service.impl.horariotrabalho;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocCadastroHorario;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementor.model.vo.InfoHorarioTrabalho;
import com.fenrevio.basementorclientwebservices.ponto.model.horario.DTOPontoHorario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoHorarioTrabalhoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.esoctipocontratohorario.ServiceEsocTipoContratoHorarioImpl;
import com.fenrevio.basementorservice.service.impl.esoctipojornadatrabalho.ServiceEsocTipoJornadaTrabalhoImpl;
import com.fenrevio.touchvomodel.res.DTOInfoHorarioTrabalhoRes;
import com.fenrevio.touchvomodel.vo.horariotrabalho.web.DTOHorarioTrabalho;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceHorarioTrabalhoImpl extends ServiceGenericEntityImpl<HorarioTrabalho, Long, DaoHorarioTrabalhoImpl> {

    //<editor-fold defaultstate="collapsed" desc="Services">
    ServiceEsocTipoContratoHorarioImpl serviceEsocTipoContratoHorarioImpl;
    ServiceEsocTipoJornadaTrabalhoImpl serviceEsocTipoJornadaTrabalhoImpl;
    //</editor-fold>

    public ServiceHorarioTrabalhoImpl(DaoHorarioTrabalhoImpl dao, ServiceEsocTipoContratoHorarioImpl serviceEsocTipoContratoHorarioImpl, ServiceEsocTipoJornadaTrabalhoImpl serviceEsocTipoJornadaTrabalhoImpl) {
        // The DAO goes to ServiceGenericEntityImpl, which getDao and getGenericDao read from
        // later.
        super(dao);
        this.serviceEsocTipoContratoHorarioImpl = serviceEsocTipoContratoHorarioImpl;
        this.serviceEsocTipoJornadaTrabalhoImpl = serviceEsocTipoJornadaTrabalhoImpl;
    }

    public HorarioTrabalho getHorarioTrabalho(Empresa empresa, Date dataAbertura, Double horasEmNumero) {
        return getDao().getHorarioTrabalho(empresa, dataAbertura, horasEmNumero);
    }

    public List<DTOPontoHorario> findHorariosTrabalhoPonto() {
        return getGenericDao().findHorariosTrabalhoPonto();
    }

    public DTOHorarioTrabalho carregarHorarioTrabalho(Long idHorarioTrabalho) throws ExceptionObjNotFound {
        // Throws ExceptionObjNotFound when no entity has this id, so buildToDTOGeneric never sees
        // a null.
        HorarioTrabalho horarioTrabalho = this.getOrThrow(idHorarioTrabalho);
        return buildToDTOGeneric(horarioTrabalho, DTOHorarioTrabalho.class);
    }

    public HorarioTrabalho getHorarioTrabalhoDescricao(String descricao) {
        return getDao().getHorarioTrabalhoDescricao(descricao);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction, so this save commits or rolls back on its own,
     * apart from the caller's work.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public HorarioTrabalho getAndSaveHorario(String descJornada, Short horarioNoturno, Double qtdHrsSem, String codigoTipoContratoHorario, String codigoTipoJornada, Empresa empresa) {
        HorarioTrabalho hor = new HorarioTrabalho();
        hor.setDescricao(descJornada);
        hor.setDataCadastro(new Date());
        // Two separate new Date() calls, so dataCadastro and dataInicial can differ by a few
        // milliseconds.
        hor.setDataInicial(new Date());
        hor.setDescricaoHorario(descJornada);
        hor.setEmpresa(empresa);
        EsocCadastroHorario esoc = new EsocCadastroHorario();
        esoc.setAtivo((short) 1);
        esoc.setDescricaoEscalaDiferenciada(descJornada);
        // This reads the schedule's dataInicial, so the eSocial start date is the same instant as
        // the schedule's start date.
        esoc.setDataInicio(hor.getDataInicial());
        esoc.setPossuiHoraNoturna(horarioNoturno);
        // Each code is resolved through its own service's getByCodigo. The result is stored as
        // returned.
        esoc.setEsocTipoContrato(serviceEsocTipoContratoHorarioImpl.getByCodigo(codigoTipoContratoHorario));
        esoc.setTipoJornada(serviceEsocTipoJornadaTrabalhoImpl.getByCodigo(codigoTipoJornada));
        hor.setEsocCadastroHorario(esoc);
        return saveOrUpdateOnly(hor);
    }

    /**
     * Returns the single infoHorario entry first, then every entry of listaHorario, each mapped to
     * a DTOInfoHorarioTrabalhoRes.
     */
    public List<DTOInfoHorarioTrabalhoRes> carregarComboListaHorario(Long idHorarioTrabalho) throws ExceptionObjNotFound {
        HorarioTrabalho horarioTrabalho = this.getOrThrow(idHorarioTrabalho);

        // Rejects a schedule with no eSocial record, or one whose record has neither a
        // listaHorario with data nor an infoHorario. The error code E.ERP.0085.001 carries the
        // entity as its argument.
        if (isNull(horarioTrabalho.getEsocCadastroHorario()) || (!isWithData(horarioTrabalho.getEsocCadastroHorario().getListaHorario()) && isNull(horarioTrabalho.getEsocCadastroHorario().getInfoHorario()))) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0085.001", new Object[]{horarioTrabalho}));
        }

        // Example: an infoHorario plus two list entries give three DTOs, in that order. A list
        // alone gives just its entries.
        List<InfoHorarioTrabalho> listInfoHorarioTrabalho = new ArrayList<InfoHorarioTrabalho>();
        if (isNotNull(horarioTrabalho.getEsocCadastroHorario().getInfoHorario())) {
            listInfoHorarioTrabalho.add(horarioTrabalho.getEsocCadastroHorario().getInfoHorario());
        }
        if (isWithData(horarioTrabalho.getEsocCadastroHorario().getListaHorario())) {
            listInfoHorarioTrabalho.addAll(horarioTrabalho.getEsocCadastroHorario().getListaHorario());
        }

        return buildToDTOGeneric(listInfoHorarioTrabalho, DTOInfoHorarioTrabalhoRes.class);
    }

}
