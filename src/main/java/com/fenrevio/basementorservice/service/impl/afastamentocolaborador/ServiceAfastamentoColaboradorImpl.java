/*
 * Spring service for AfastamentoColaborador records that implements ServiceAfastamentoColaborador
 * by delegating each query to the DAO given to the constructor and read back through
 * getGenericDao(). Two lookups return entities filtered by collaborator, one by a date range and
 * one by a single provision date. A third maps the records for a collaborator id into
 * DTOAfastamentoColaborador objects with the inherited buildToDTOGeneric. The fourth returns
 * DTOPontoAfastamentoColaborador objects straight from the DAO, bounded by two synchronisation
 * dates.
 */
package com.fenrevio.basementorservice.service.impl.afastamentocolaborador;

import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoAfastamentoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoAfastamentoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceAfastamentoColaborador;
import com.fenrevio.touchvomodel.vo.afastamentocolaborador.web.DTOAfastamentoColaborador;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAfastamentoColaboradorImpl extends ServiceGenericEntityImpl<AfastamentoColaborador, Long, DaoAfastamentoColaboradorImpl> implements ServiceAfastamentoColaborador {

    @Autowired
    public ServiceAfastamentoColaboradorImpl(DaoAfastamentoColaboradorImpl genericDao) {
        super(genericDao);
    }

    @Override
    public List<AfastamentoColaborador> getAfastamentosColaborador(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        return getGenericDao().getAfastamentosColaborador(colaborador, inicioApuracao, finalApuracao);
    }

    /**
     * Unlike the other lookups, this one converts entities to web DTOs here, so callers receive
     * DTOAfastamentoColaborador objects rather than AfastamentoColaborador entities.
     */
    public List<DTOAfastamentoColaborador> getAfastamentoColaboradorPorColaborador(Long idColaborador) {
        return buildToDTOGeneric(getGenericDao().getAfastamentoColaboradorPorColaborador(idColaborador), DTOAfastamentoColaborador.class);
    }

    public List<DTOPontoAfastamentoColaborador> findAfastamentoColaboradorPonto(Date dataBaseSincDados, Date dataUltimaSincronizacao) {
        return getGenericDao().findAfastamentoColaboradorPonto(dataBaseSincDados, dataUltimaSincronizacao);
    }

    public List<AfastamentoColaborador> getAfastamentoColaboradorDataProvisao(Colaborador colaborador, Date dataProvisao) {
        return getGenericDao().getAfastamentoColaboradorDataProvisao(colaborador, dataProvisao);
    }
}
