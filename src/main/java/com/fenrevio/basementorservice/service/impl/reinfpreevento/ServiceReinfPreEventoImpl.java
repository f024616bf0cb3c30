/*
 * Spring service for ReinfPreEvento that holds no logic of its own. Queries go straight to
 * DaoReinfPreEventoImpl through getGenericDao. Creation calls are passed to
 * UtilGerarEventoInclusao static methods, or to new UtilGerarEventoAlteracao and
 * UtilGerarEventoExclusao instances. Results and ExceptionObjectNotFound pass through to callers
 * unchanged.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocClienteProducaoRural;
import com.fenrevio.basementor.model.vo.EsocFornecedorProducaoRural;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceReinfPreEvento;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfPreEventoImpl extends ServiceGenericEntityImpl<ReinfPreEvento, Long, DaoReinfPreEventoImpl> implements ServiceReinfPreEvento {

    /**
     * The injected DAO is handed to the generic base class; each query reads it back with
     * getGenericDao.
     */
    @Autowired
    public ServiceReinfPreEventoImpl(DaoReinfPreEventoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public List<ReinfPreEvento> getPreEventosNaoEnviados(Empresa empresa, ReinfIdentificacaoAmbiente tipoAmbiente, TipoEventoReinf tipoEvento) {
        return getGenericDao().getPreEventosNaoEnviados(empresa, tipoAmbiente, tipoEvento);
    }

    /**
     * This overload adds a period and a Pageable and forwards them to the DAO as given.
     */
    public List<ReinfPreEvento> getPreEventosNaoEnviados(
            Empresa empresa, ReinfIdentificacaoAmbiente tipoAmbiente, TipoEventoReinf tipoEvento, Date periodo, Pageable page) {
        return getGenericDao().getPreEventosNaoEnviados(empresa, tipoAmbiente, tipoEvento, periodo, page);
    }

    /**
     * Returns ReinfEvento records rather than pre-events, filtered by company, environment, event
     * type and period, one page per Pageable.
     */
    public List<ReinfEvento> findEventosGeradosEnviados(
            Empresa logedEmpresa, ReinfIdentificacaoAmbiente ambiente, TipoEventoReinf tipoEvento, Date periodo, Pageable page) {
        return getGenericDao().findEventosGeradosEnviados(logedEmpresa, ambiente, tipoEvento, periodo, page);
    }

    /**
     * Returns whatever the inclusion helper produces, typed only as Object here.
     */
    @Override
    public Object criarPreEventos(Object vo, Usuario usuario, Empresa empresa) {
        return UtilGerarEventoInclusao.gerarPreEventoReinf(vo, usuario, empresa);
    }

    /**
     * The client and supplier variants return the lists the helper gives back.
     */
    @Override
    public List<EsocClienteProducaoRural> criarPreEventosCliente(List<EsocClienteProducaoRural> vo, Usuario usuario, Empresa empresa) {
        return UtilGerarEventoInclusao.gerarPreEventoReinfCliente(vo, usuario, empresa);
    }

    @Override
    public List<EsocFornecedorProducaoRural> criarPreEventosFornecedor(List<EsocFornecedorProducaoRural> vo, Usuario usuario, Empresa empresa) {
        return UtilGerarEventoInclusao.gerarPreEventoReinfFornecedor(vo, usuario, empresa);
    }

    /**
     * A new helper instance is created on every call, and its exception reaches the caller
     * unchanged.
     */
    @Override
    public void criarPreEventosAlteracaoRetificacao(Object vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        new UtilGerarEventoAlteracao().gerarEventoAlteracao(vo, usuario, ambiente, dataInicial, dataFinal);
    }

    @Override
    public void criarPreEventosExclusao(Object vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        // Exclusion follows the same pattern, with a fresh UtilGerarEventoExclusao per call.
        new UtilGerarEventoExclusao().gerarEventoExclusao(vo, usuario, ambiente, dataInicial, dataFinal);
    }

    /**
     * Filters by company group and environment, delegated unchanged to the DAO.
     */
    @Override
    public List<ReinfPreEvento> findTodosEventosProducaoRestrita(GrupoEmpresa grupoEmpresa, ReinfIdentificacaoAmbiente tipoAmbiente) {
        return getGenericDao().findTodosEventosProducaoRestrita(grupoEmpresa, tipoAmbiente);
    }
}
