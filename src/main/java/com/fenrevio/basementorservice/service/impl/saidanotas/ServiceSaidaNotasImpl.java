/*
 * Spring service for SaidaNotas entities that forwards each query unchanged to DaoSaidaNotasImpl,
 * which is passed to the generic base through constructor injection and read back with getDao().
 */
package com.fenrevio.basementorservice.service.impl.saidanotas;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SaidaNotas;
import com.fenrevio.basementorservice.dao.impl.DaoSaidaNotasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSaidaNotasImpl extends ServiceGenericEntityImpl<SaidaNotas, Long, DaoSaidaNotasImpl> {

    @Autowired
    public ServiceSaidaNotasImpl(DaoSaidaNotasImpl genericDao) {
        super(genericDao);
    }

    /**
     * Single-record lookup by identifier within one company; the other two methods return lists,
     * filtered by a registration date range plus company or by company alone.
     */
    public SaidaNotas getSaidaNotasNaoIntegradasPorIdentificadorAndEmpresa(Long idSaida, Empresa empresa) {
        return getDao().getSaidaNotasNaoIntegradasPorIdentificadorAndEmpresa(idSaida, empresa);
    }

    public List<SaidaNotas> getSaidaNotasNaoIntegradasPorDataCadastroAndEmpresa(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getDao().getSaidaNotasNaoIntegradasPorDataCadastroAndEmpresa(dataInicial, dataFinal, empresa);
    }

    public List<SaidaNotas> getSaidaNotasNaoIntegradasEmpresa(Empresa empresa) {
        return getDao().getSaidaNotasNaoIntegradasPorEmpresa( empresa);
    }
}
