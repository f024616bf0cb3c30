/*
 * Answer of GET /pragas in WebReceitaPragasAlvos.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.pragasalvos.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Every pest (target) of the service (API v1).
 */
@Getter
@Setter
public class DTOPragaAlvo {

    private EnumConstantsMentorStatus status;
    /**
     * Starts empty and stays empty when the answer omits alvo. Pest ids here are Long, unlike the
     * String idAlvo of the per-crop pest list.
     */
    private List<PragaAlvo> alvo = new ArrayList<>();

    @Getter
    @Setter
    public static class PragaAlvo {

        private Long idAlvo;
        private String nomeCientifico;
        private String nomeComum;
    }

}
