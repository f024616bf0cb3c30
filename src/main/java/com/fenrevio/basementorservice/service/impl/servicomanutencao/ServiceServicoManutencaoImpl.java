/*
 * Finds a ServicoManutencao by either its numeric identifier or its exact name, and returns it
 * converted to a DTOServicoManutencao. A search that matches nothing ends in ExceptionObjNotFound.
 */
package com.fenrevio.basementorservice.service.impl.servicomanutencao;

import com.fenrevio.basementor.model.vo.ServicoManutencao;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoServicoManutencaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.servicomanutencao.web.DTOServicoManutencao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceServicoManutencaoImpl extends ServiceGenericEntityImpl<ServicoManutencao, Long, DaoServicoManutencaoImpl> {

    @Autowired
    public ServiceServicoManutencaoImpl(DaoServicoManutencaoImpl dao) {
        super(dao);
    }

    /**
     * @param search - Identificador ou Nome do serviço de manutenção.
     */
    public DTOServicoManutencao pesquisarServico(String search) throws ExceptionObjNotFound {
        ServicoManutencao vo;
        // Any text that parses as a long is treated as an id. For example, "42" loads id 42, while
        // "Oil change" goes to the name lookup. A service whose name is all digits can therefore
        // only be reached through its id.
        if (ToolString.isALongNumber(search)) {
            vo = this.getOrThrow(Long.valueOf(search));
        } else {
            vo = this.getGenericDao().findByNome(search);
            // The name lookup can return null, so the error is raised here. It uses code
            // E.GEN.000032, with the entity's localized name and the search text as message
            // parameters.
            if (TMethods.isNull(vo)) {
                throw new ExceptionObjNotFound(
                        new ExcepCodeDetail(
                                "E.GEN.000032",
                                new String[]{MessagesBaseMentor.getMsg(getEntityClass().getSimpleName(), new Object[0]), search}));
            }
        }
        // Both branches reach this line only with a non-null entity, which is then copied into the
        // DTO.
        return buildToDTO(vo, DTOServicoManutencao.class);
    }

}
