/*
 * Spring service for EsocEvento that adds three query methods to the generic entity operations
 * inherited from ServiceGenericEntityImpl. Each method passes its arguments unchanged to the DAO
 * method of the same name through getGenericDao and returns that result as is, with no checks,
 * filtering or caching in this class.
 */
package com.fenrevio.basementorservice.service.impl.esocevento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocValoresIrrfColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoEsocEventoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEsocEvento;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocEventoImpl extends ServiceGenericEntityImpl<EsocEvento, Long, DaoEsocEventoImpl>
        implements ServiceEsocEvento {

    @Autowired
    public ServiceEsocEventoImpl(DaoEsocEventoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public List<EsocEvento> findEventosGeradosNaoEnviados(Empresa logedEmpresa, TipoEventoEsocial tp, IdentificacaoAmbienteEsocial ambiente) {
        return getGenericDao().findEventosGeradosNaoEnviados(logedEmpresa, tp, ambiente);
    }

    /**
     * Both period dates and the Short tipo reach the DAO exactly as given, so any handling of null
     * or reversed periods happens there.
     */
    @Override
    public List<EsocValoresIrrfColaborador> getValoresIrrfEsocial(Date periodoInicial, Date periodoFinal, GrupoEmpresa grupoEmpresa, Short tipo) {
        return getGenericDao().getValoresIrrfEsocial(periodoInicial, periodoFinal, grupoEmpresa, tipo);
    }

    /**
     * Returns untyped Object[] rows rather than entities, so callers must rely on the column order
     * that the DAO query produces.
     */
    public List<Object[]> findEventosEnviados(Empresa empresa, Date periodo) {
        return getGenericDao().findEventosEnviados(empresa, periodo);
    }
}
