/*
 * Spring service for CadastroExameColaborador entities keyed by Long, built on the generic entity
 * service, adding a per-colaborador lookup that returns web DTOs.
 */
package com.fenrevio.basementorservice.service.impl.cadastroexamecolaborador;

import com.fenrevio.basementor.model.vo.CadastroExameColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroExameColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.cadastroexamecolaborador.web.DTOCadastroExameColaborador;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroExameColaboradorImpl extends ServiceGenericEntityImpl<CadastroExameColaborador, Long, DaoCadastroExameColaboradorImpl> {

    @Autowired
    public ServiceCadastroExameColaboradorImpl(DaoCadastroExameColaboradorImpl dao) {
        super(dao);
    }

    /**
     * Loads the colaborador's exame records through the DAO and converts that list with the
     * inherited buildToDTOGeneric into DTOCadastroExameColaborador objects.
     */
    public List<DTOCadastroExameColaborador> getCadastroExameColaboradorPorColaborador(Long idColaborador) {
        return buildToDTOGeneric(getGenericDao().getCadastroExameColaboradorPorColaborador(idColaborador), DTOCadastroExameColaborador.class);
    }
}
