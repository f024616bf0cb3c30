package com.fenrevio.basementorservice.dtotransformer;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

/**
 * Todas as classes extendidas dessa, deverao ser usadas unica e exclusivamente
 * para construir DTO a partir de VO
 */
public abstract class DTOTransformer<E extends InterfaceVO, S> {

    /**
     * Faz a construcao de DTO a partir do VO informado
     */
    public abstract <S> S buildDTO(E vo);

    /**
     * Default access level; subclasses may return a lower number, as the quotation transformer
     * returns 1.
     */
    public Integer levelAccess() {
        return Integer.MAX_VALUE;
    }
}
