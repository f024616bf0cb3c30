/*
 * Spring helper that holds one PlanejTempoTrabalhoPCP through build and get and exposes
 * day-generation helpers. Those helpers create a new AuxDiasTrabalho for each call, so no state
 * carries between calls, and they do not read the held plan. The DTO variants convert incoming DTO
 * days to entities with ToolDTOBuilder, generate the month, and convert the result back to DTOs.
 */
package com.fenrevio.basementorservice.helpers.impl.planejtempotrabalhopcp;

import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.PlanejTempoTrabalhoPCP;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.touchvomodel.vo.planejtempotrabalhopcp.web.DTOPlanejTempoTrabalhoPCP;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component

public class HelperPlanejTempoTrabalhoPCP implements AbstractHelper<PlanejTempoTrabalhoPCP> {
    /**
     * Set only by build and returned by get.
     */
    private PlanejTempoTrabalhoPCP planejTempoTrabalhoPcp;

    @Override
    public PlanejTempoTrabalhoPCP get() {
        return planejTempoTrabalhoPcp;
    }

    @Override
    public HelperPlanejTempoTrabalhoPCP build(PlanejTempoTrabalhoPCP data) {
        this.planejTempoTrabalhoPcp = data;
        return this;
    }

    /**
     * @param data:         Caso seja enviado esse parâmentro ele será utilizado pra manter as informações existentes e seta ir colocando um novo registro para o mes/ano.
     */
    public List<DiaPlanejTempoTrabalhoPCP> criarDiasTrabalho(
            Date periodo,
            Short infDom, Short infSeg, Short infTer, Short infQua, Short infQui, Short infSex, Short infSab,
            Date dataHoraInicio, Date dataHoraFim, Short horarioProdutivo, String obs,
            List<DiaPlanejTempoTrabalhoPCP> data
    ) {
        // The existing days are matched by date and reused; the returned list is new, and a null
        // list starts from no days.
        return new AuxDiasTrabalho().criar(periodo, infDom, infSeg, infTer, infQua, infQui, infSex, infSab,
                dataHoraInicio, dataHoraFim, horarioProdutivo, obs, data
        );
    }


    public List<DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCP> criarDiasTrabalhoDTO(
            Date periodo,
            Short infDom, Short infSeg, Short infTer, Short infQua, Short infQui, Short infSex, Short infSab,
            Date dataHoraInicio, Date dataHoraFim, Short horarioProdutivo, String obs,
            List<DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCP> data) throws ExceptionReflection {
        // The builder is bound to the entity and DTO class pair and is used for conversion in both
        // directions.
        ToolDTOBuilder<DiaPlanejTempoTrabalhoPCP, DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCP> build = new ToolDTOBuilder<>(
                DiaPlanejTempoTrabalhoPCP.class, DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCP.class
        );

        // A null DTO list is replaced by an empty one so toEntity always receives a list.
        if (data == null) {
            data = new LinkedList<>();
        }
        // The DTO days become entities so AuxDiasTrabalho can match them by date. An
        // ExceptionReflection thrown during conversion propagates to the caller.
        List<DiaPlanejTempoTrabalhoPCP> aux = build.toEntity(data);
        List<DiaPlanejTempoTrabalhoPCP> r = criarDiasTrabalho(periodo,
                infDom, infSeg, infTer, infQua, infQui, infSex, infSab,
                dataHoraInicio, dataHoraFim, horarioProdutivo, obs,
                aux
        );
        // Every day of the month is converted back, including the reused ones with their added
        // slots.
        return build.toDTO(r);
    }

    /**
     * Returns the month's days as DTOs, with no slots and no totals.
     */
    public List<DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCP> criarDiasTrabalhoDTO(Date periodo) throws ExceptionReflection {
        ToolDTOBuilder<DiaPlanejTempoTrabalhoPCP, DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCP> build = new ToolDTOBuilder<>(
                DiaPlanejTempoTrabalhoPCP.class, DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCP.class
        );
        List<DiaPlanejTempoTrabalhoPCP> r = new AuxDiasTrabalho().criar(periodo);
        return build.toDTO(r);
    }

    public void somarHorasTrabDias(List<DiaPlanejTempoTrabalhoPCP> diasPlanejamento) {
        // Recomputes each day's productive total from its current slots; useful after slots are
        // edited outside generation.
        new AuxDiasTrabalho().somarHoras(diasPlanejamento);
    }
}
