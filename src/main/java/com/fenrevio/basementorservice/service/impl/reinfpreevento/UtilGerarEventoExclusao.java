/*
 * Routes a record to the static helper in the exclusao package that creates its exclusion
 * pre-event, choosing the helper by the object's runtime class. Each branch passes the same user,
 * environment code and date range through unchanged. The R1000 and R2010 helpers look for the
 * record's current pre-event, require a receipt number on it, and link a new exclusion pre-event
 * after it. Exceptions from the helpers, such as ExceptionObjectNotFound, reach the caller
 * unchanged.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.ReinfR2060;
import com.fenrevio.basementor.model.vo.ReinfR2099;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao.AuxGerarEventoExclusaoR1000;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao.AuxGerarEventoExclusaoR2010;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao.AuxGerarEventoExclusaoR2020;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao.AuxGerarEventoExclusaoR2060;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao.AuxGerarEventoExclusaoR2099;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao.AuxGerarEventoExclusaoR4010;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao.AuxGerarEventoExclusaoR4020;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao.AuxGerarEventoExclusaoR4020NaoIdentificado;

import java.util.Date;

public class UtilGerarEventoExclusao {

    /**
     * Only the listed types are handled; null or any other class falls through every test, and the
     * call returns quietly. Rural producer clients and suppliers, which the alteration dispatcher
     * accepts, have no branch here, so passing them does nothing.
     */
    public void gerarEventoExclusao(Object vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        if (vo instanceof R1000) {
            // ExceptionObjectNotFound from the helper is not caught here. It stops the caller's
            // flow as well, and no other branch is tried.
            AuxGerarEventoExclusaoR1000.gerarEventoExclusaoR1000((R1000) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf2010) {
            AuxGerarEventoExclusaoR2010.gerarEventoExclusaoR2010((ItemReinf2010) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf2020) {
            AuxGerarEventoExclusaoR2020.gerarEventoExclusaoR2020((ItemReinf2020) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ReinfR2060) {
            AuxGerarEventoExclusaoR2060.gerarEventoExclusaoR2060((ReinfR2060) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf4010) {
            AuxGerarEventoExclusaoR4010.gerarEventoExclusaoR4010((ItemReinf4010) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf4020) {
            AuxGerarEventoExclusaoR4020.gerarEventoExclusaoR4020((ItemReinf4020) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ItemReinf4020NaoIdentificado) {
            AuxGerarEventoExclusaoR4020NaoIdentificado.gerarEventoExclusaoR4020NaoIdentificado((ItemReinf4020NaoIdentificado) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        } else if (vo instanceof ReinfR2099) {
            AuxGerarEventoExclusaoR2099.gerarEventoExclusaoR2099((ReinfR2099) vo, usuario, tipoAmbiente, dataInicial, dataFinal);
        }
    }
}
