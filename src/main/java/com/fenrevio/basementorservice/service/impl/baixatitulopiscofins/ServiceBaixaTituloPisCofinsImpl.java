/*
 * Spring service for BaixaTituloPisCofins records that adds three query methods on top of the
 * generic entity service. Each method forwards its arguments unchanged to the DAO handed to the
 * superclass in the constructor and returns that DAO's list, so all filtering lives in the DAO.
 */
package com.fenrevio.basementorservice.service.impl.baixatitulopiscofins;

import com.fenrevio.basementor.model.vo.BaixaTituloPisCofins;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoBaixaTituloPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceBaixaTituloPisCofins;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBaixaTituloPisCofinsImpl extends ServiceGenericEntityImpl<BaixaTituloPisCofins, Long, DaoBaixaTituloPisCofinsImpl> implements ServiceBaixaTituloPisCofins {

    @Autowired
    public ServiceBaixaTituloPisCofinsImpl(DaoBaixaTituloPisCofinsImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns a raw List, so callers get no element type from this signature and must cast.
     */
    @Override
    public List getBaixaTituloPisCofinsPorPeriodoAndGrupoEmpresa(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return this.getGenericDao().getBaixaTituloPisCofinsPorPeriodoAndGrupoEmpresa(dataInicial, dataFinal, grupoEmpresa);
    }

    public List<BaixaTituloPisCofins> apuracaoValores4020Impostos(GrupoEmpresa grupo, Date periodo) {
        return this.getGenericDao().apuracaoValores4020Impostos(grupo, periodo);
    }

    /**
     * The id is passed straight through, so any null handling is left to the DAO.
     */
    public List<BaixaTituloPisCofins> findBaixasTitulosByTitulo(Long idTituloPisCofins) {
        return this.getGenericDao().findBaixasTitulosByTitulo(idTituloPisCofins);
    }
}
