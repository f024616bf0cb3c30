/*
 * Spring service for eSocial payroll closings: it previews a month's S1010 and S1020 events, saves
 * a closing built from freshly loaded events, and delegates event generation, rectification and
 * exclusion to a component. Both the preview and the save load S1010 data first, then clear the
 * persistence sessions of the movement and vacation services, and only then load S1020 data.
 * Saving links the child back-references through beforeSave before calling saveOrUpdate and
 * afterSaveEntity. Each id-based operation fetches the closing with getOrThrow and reloads the
 * user and company records it passes on.
 */
package com.fenrevio.basementorservice.service.impl.esocfechamentofolha;

import com.fenrevio.basementor.model.vo.ESocS1020;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocFechamentoFolha;
import com.fenrevio.basementor.model.vo.EsocS1010;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.esocfechamentofolha.eventos.CompCarregarEventosEsocFecFolha;
import com.fenrevio.basementorservice.components.esocfechamentofolha.eventos.CompEventosEsocFecFolha;
import com.fenrevio.basementorservice.dao.impl.DaoEsocFechamentoFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.esocfechamentofolha.web.DTOEventosEsocFechamentoFolha;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocFechamentoFolhaImpl extends ServiceGenericEntityImpl<EsocFechamentoFolha, Long, DaoEsocFechamentoFolhaImpl> {

    @Autowired
    private ServiceMovimentoFolhaImpl serviceMovimentoFolha;
    @Autowired
    private ServiceFeriasColaboradorImpl serviceFeriasColaborador;
    /**
     * compEventosFolha carries out generation, rectification and exclusion on a saved closing.
     * compLoadEventos assembles S1010 and S1020 entities and warnings for a date range.
     */
    @Autowired
    private CompEventosEsocFecFolha compEventosFolha;
    @Autowired
    private CompCarregarEventosEsocFecFolha compLoadEventos;

    @Autowired
    public ServiceEsocFechamentoFolhaImpl(DaoEsocFechamentoFolhaImpl dao) {
        super(dao);
    }

    @Override
    public EsocFechamentoFolha beforeSave(EsocFechamentoFolha vo) {
        if (isNotNull(vo.getEsocS1010())) {
            for (EsocS1010 evt : vo.getEsocS1010()) {
                evt.setEsocFechamentoFolha(vo);
                if (isNotNull(evt.getItensS1010())) {
                    evt.getItensS1010().forEach(i -> i.setS1010(evt));
                }
            }
        }

        if (isNotNull(vo.getEsocS1020())) {
            for (ESocS1020 evt : vo.getEsocS1020()) {
                evt.setEsocFechamento(vo);
                if (isNotNull(evt.getItensS1020())) {
                    evt.getItensS1020().forEach(i -> i.setEsocS1020(evt));
                }
            }
        }


        if (isNotNull(vo.getPreEventosEsocial())) {
            vo.getPreEventosEsocial().forEach(i -> i.setEsocFechamentoFolha(vo));
        }

        return vo;
    }

    /**
     * periodoRef is read as epoch milliseconds, and the range runs from the first to the last date
     * of that month. A null group or period is rejected before anything is loaded, but empresaRh
     * is not checked.
     */
    public DTOEventosEsocFechamentoFolha carregarEventosFolha(
            Long periodoRef,
            Short tipoFolha,
            GrupoEmpresa grupoEmpresa,
            EmpresaRh empresaRh
    ) throws ExceptionReflection, ExceptionValidacaoDados, ExceptionEsocial, ExceptionInvalidData {
        if (isNull(grupoEmpresa)) {
            throw new ExceptionValidacaoDados("E.ERP.1710.002");
        }
        if (isNull(periodoRef)) {
            throw new ExceptionValidacaoDados("E.ERP.1710.003");
        }
        reload(grupoEmpresa);
        reload(empresaRh);

        Date dataInicial = ToolDate.getFirtDateOnMonth(new Date(periodoRef));
        Date dataFinal = ToolDate.getLastDateOnMonth(new Date(periodoRef));

        DTOEventosEsocFechamentoFolha ret = new DTOEventosEsocFechamentoFolha();

        List<EsocS1010> esocs1010 = compLoadEventos.preencherDadosEsocialS1010(dataInicial, dataFinal, grupoEmpresa, tipoFolha, empresaRh);
        // One builder serves all three lists, since it holds nothing but this service.
        AuxBuilderDTOItensEsoc builder = new AuxBuilderDTOItensEsoc(this);
        ret.setEsocS1010(builder.buildResEsocS1010(esocs1010, empresaRh));

        // Warnings are derived from the S1010 list already loaded above, not from a separate
        // query.
        List<EsocS1010> esocs1010Adv = compLoadEventos.carregarAdvertenciasDadosEsocialS1010(esocs1010);
        ret.setAdvertencias(builder.buildResEsocS1010(esocs1010Adv, empresaRh));

        // The S1010 and warning DTOs are already built when the sessions are cleared.
        // salvarFechamentoFolha keeps the same order: load S1010, clear, then load S1020.
        serviceMovimentoFolha.getDao().getSession().clear();
        serviceFeriasColaborador.getDao().getSession().clear();
        List<ESocS1020> esocs1020 = compLoadEventos.preencherDadosEsocialS1020(dataInicial, dataFinal, grupoEmpresa, tipoFolha, empresaRh);
        ret.setEsocS1020(builder.buildResEsocS1020(esocs1020));

        // Only S1010 and S1020 count as data here. A result containing only warnings still raises
        // E.ERP.1710.004.
        if (!TMethods.isWithData(ret.getEsocS1010())
                && !TMethods.isWithData(ret.getEsocS1020())) {
            throw new ExceptionInvalidData("E.ERP.1710.004");
        }
        return ret;
    }

    /**
     * Any S1010 or S1020 lists the caller set on vo are replaced by ones loaded for the month of
     * periodoApuracao, using vo's group and sheet type. The method returns the instance produced
     * by saveOrUpdate.
     */
    public EsocFechamentoFolha salvarFechamentoFolha(EsocFechamentoFolha vo, EmpresaRh empresaRh) throws ExceptionValidacaoDados, ExceptionEsocial, ExceptionReflection {
        reload(empresaRh);
        Date dataInicial = ToolDate.getFirtDateOnMonth(vo.getPeriodoApuracao());
        Date dataFinal = ToolDate.getLastDateOnMonth(vo.getPeriodoApuracao());
        vo.setEsocS1010(compLoadEventos.preencherDadosEsocialS1010(dataInicial, dataFinal, vo.getGrupoEmpresa(), vo.getTipoFolha(), empresaRh));
        serviceMovimentoFolha.getDao().getSession().clear();
        serviceFeriasColaborador.getDao().getSession().clear();
        vo.setEsocS1020(compLoadEventos.preencherDadosEsocialS1020(dataInicial, dataFinal, vo.getGrupoEmpresa(), vo.getTipoFolha(), empresaRh));
        // Runs before saveOrUpdate so that the newly loaded children already reference this
        // closing when they are persisted.
        beforeSave(vo);
        vo = saveOrUpdate(vo);
        afterSaveEntity(vo);
        return vo;
    }

    public void gerarEventosFechamentoESocial(Long idFechamentoFolha, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionObjNotFound {
        // The closing must exist; getOrThrow declares ExceptionObjNotFound for a missing id.
        EsocFechamentoFolha vo = getOrThrow(idFechamentoFolha);
        if (isNotNull(vo)) {
            reload(empresa);
            reload(usuario);
            compEventosFolha.gerarEventosFechamentoESocial(vo, usuario, empresa);
        }
    }

    /**
     * tipoEvento is passed to the component unchanged. The 1210 variant has the same shape, and
     * the 1280 variant takes no empresaRh.
     */
    public void retificarEvento1200(Long idFechamentoFolha, Usuario usuario, Empresa empresa, EmpresaRh empresaRh, Short tipoEvento) throws ExceptionEsocial, ExceptionObjNotFound, ExceptionInvalidData {
        EsocFechamentoFolha vo = getOrThrow(idFechamentoFolha);
        if (isNotNull(vo)) {
            reload(empresa);
            reload(usuario);
            reload(empresaRh);
            compEventosFolha.retificarEvento1200(vo, usuario, empresa, empresaRh, tipoEvento);
        }
    }

    public void retificarEvento1210(Long idFechamentoFolha, Usuario usuario, Empresa empresa, EmpresaRh empresaRh, Short tipoEvento) throws ExceptionEsocial, ExceptionObjNotFound, ExceptionInvalidData {
        EsocFechamentoFolha vo = getOrThrow(idFechamentoFolha);
        if (isNotNull(vo)) {
            reload(empresa);
            reload(usuario);
            reload(empresaRh);
            compEventosFolha.retificarEvento1210(vo, usuario, empresa, empresaRh, tipoEvento);
        }
    }

    public void retificarEvento1280(Long idFechamentoFolha, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionObjNotFound {
        EsocFechamentoFolha vo = getOrThrow(idFechamentoFolha);
        if (isNotNull(vo)) {
            reload(empresa);
            reload(usuario);
            compEventosFolha.retificarEvento1280(vo, usuario, empresa, tipoEvento);
        }
    }

    /**
     * The exclusion methods reload nothing and hand the component only the closing.
     */
    public void gerarExclusaoEvento1200(Long idFechamentoFolha) throws ExceptionEsocial, ExceptionObjNotFound {
        EsocFechamentoFolha vo = getOrThrow(idFechamentoFolha);
        if (isNotNull(vo)) {
            compEventosFolha.gerarExclusaoEvento1200(vo);
        }
    }

    public void gerarExclusaoEvento1210(Long idFechamentoFolha) throws ExceptionEsocial, ExceptionObjNotFound {
        EsocFechamentoFolha vo = getOrThrow(idFechamentoFolha);
        if (isNotNull(vo)) {
            compEventosFolha.gerarExclusaoEvento1210(vo);
        }
    }

}
