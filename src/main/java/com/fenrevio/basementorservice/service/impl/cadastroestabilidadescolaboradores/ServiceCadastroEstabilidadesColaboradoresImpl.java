/*
 * Spring service for CadastroEstabilidadesColaboradores entities keyed by Long, built on the
 * generic entity service, that adds a per-colaborador lookup whose results come back as web DTOs
 * instead of entities.
 */
package com.fenrevio.basementorservice.service.impl.cadastroestabilidadescolaboradores;

import com.fenrevio.basementor.model.vo.CadastroEstabilidadesColaboradores;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroEstabilidadesColaboradoresImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.cadastroestabilidadescolaboradores.web.DTOCadastroEstabilidadesColaboradores;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroEstabilidadesColaboradoresImpl extends ServiceGenericEntityImpl<CadastroEstabilidadesColaboradores, Long, DaoCadastroEstabilidadesColaboradoresImpl> {

    @Autowired
    public ServiceCadastroEstabilidadesColaboradoresImpl(DaoCadastroEstabilidadesColaboradoresImpl dao) {
        super(dao);
    }

    /**
     * Gets the colaborador's records from the DAO and hands that list, with the DTO class, to the
     * inherited buildToDTOGeneric, so callers receive DTOCadastroEstabilidadesColaboradores
     * objects.
     */
    public List<DTOCadastroEstabilidadesColaboradores> getCadastroEstabilidadesColaboradoresPorColaborador(Long idColaborador){
        return buildToDTOGeneric(getGenericDao().getCadastroEstabilidadesColaboradoresPorColaborador(idColaborador), DTOCadastroEstabilidadesColaboradores.class);
    }

}
