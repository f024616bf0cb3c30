/*
 * Service for technical-sheet templates. It lists active templates of a given type and returns a
 * template's items as DTOs. It also reads an item's default values as DTOs directly from the DAO.
 * Each query comes from the DAO, apart from the item listing, which loads the template and
 * converts its item collection.
 */
package com.fenrevio.basementorservice.service.impl.modelofichatecnica;

import com.fenrevio.basementor.constants.enums.modelofichatecnica.EnumConstTipoModFichaTec;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFichaTecnica;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.itemmodelofichatecnica.web.DTOItemModeloFichaTecnica;
import com.fenrevio.touchvomodel.vo.itemmodfichatecvlrpad.web.DTOItemModFichaTecVlrPad;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFichaTecnicaImpl extends ServiceGenericEntityImpl<ModeloFichaTecnica, Long, DaoModeloFichaTecnica> {

    @Autowired
    public ServiceModeloFichaTecnicaImpl(DaoModeloFichaTecnica genericDao) {
        super(genericDao);
    }

    /**
     * The type filter is passed unchanged to the DAO, which selects the active templates.
     */
    public List<ModeloFichaTecnica> findAllAtivos(EnumConstTipoModFichaTec tipo) {
        return getDao().findAllAtivos(tipo);
    }

    /**
     * Loads the whole template by id, then converts its item collection to DTOs, so the result
     * follows the entity's own item list.
     */
    public List<DTOItemModeloFichaTecnica> getItemModeloFichaTecnica(Long idModeloFichaTecnica) {
        ModeloFichaTecnica modeloFichaTecnica = get(idModeloFichaTecnica);
        return buildToDTOGeneric(modeloFichaTecnica.getItensModeloFichaTecnica(), DTOItemModeloFichaTecnica.class);
    }

    /**
     * Takes an item id rather than a template id, and the DAO returns DTOs directly, so no
     * conversion step is needed here.
     */
    public List<DTOItemModFichaTecVlrPad> getValoresPadraoItem(Long idItemModeloFichaTec) {
        return getDao().getValoresPadraoItem(idItemModeloFichaTec);
    }

}
