/*
 * Spring service for Feriado entities. It passes holiday lookups by date, period, company and city
 * to DaoFeriadoImpl and sets parent links before saving. getFeriadosNacionais supplies the list
 * that SCompFeriadoCacheHelper caches.
 */
package com.fenrevio.basementorservice.service.impl.feriado;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Feriado;
import com.fenrevio.basementorservice.dao.impl.DaoFeriadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceFeriado;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFeriadoImpl extends ServiceGenericEntityImpl<Feriado, Long, DaoFeriadoImpl>
        implements ServiceFeriado {

    @Autowired
    public ServiceFeriadoImpl(DaoFeriadoImpl genericDao) {
        super(genericDao);
    }

    @Override
    public Feriado beforeSave(Feriado vo) {
        // Each year, city and company child is pointed back at this holiday before saving, so the
        // relation is set from both sides; a null collection is skipped.
        if (vo.getAnos() != null) vo.getAnos().forEach(fa -> fa.setFeriado(vo));
        if (vo.getCidades() != null) vo.getCidades().forEach(fa -> fa.setFeriado(vo));
        if (vo.getEmpresas() != null) vo.getEmpresas().forEach(fa -> fa.setFeriado(vo));
        return vo;
    }

    @Override
    public Boolean findFeriadoPorData(int dia, int mes, int ano, Empresa empresa) {
        return getGenericDao().findFeriadoPorData(dia, mes, ano, empresa);
    }

    @Override
    public List<Feriado> findFeriadosNacionalPorPeriodo(Date periodoInicial, Date periodoFinal, Long idEmpresa) {
        return getGenericDao().findFeriadosNacionalPorPeriodo(periodoInicial, periodoFinal, idEmpresa);
    }

    /**
     * Delegates to the DAO's isFeriadoNacional overload that also takes the company.
     */
    @Override
    public Boolean isFeriado(Date data, Empresa empresa) {
        return getGenericDao().isFeriadoNacional(data, empresa);
    }

    @Override
    public Feriado findFeriadoPorDataAndCidade(Date data, Cidade cidade) {
        return getGenericDao().findFeriadoPorDataAndCidade(data, cidade);
    }

    /**
     * Date-only overload of the same DAO check, with no company argument.
     */
    public boolean isFeriadoNacional(Date data) {
        return getGenericDao().isFeriadoNacional(data);
    }

    public List<Feriado> getFeriadosNacionais() {
        // Returns all national holidays in one call; SCompFeriadoCacheHelper keeps the result for
        // later lookups.
        return getDao().getFeriadosNacionais();
    }

    public static class FeriadoHelperCache {
    }

}
