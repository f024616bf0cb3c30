package com.fenrevio.touchvomodel.vo;

import java.io.Serializable;

/**
 * Marks the DTOs that the generic services save and validate (saveDTO, validateDTO) and that the
 * smart components import or return.
 */
public interface DTOObjectInterface extends Serializable {
}
