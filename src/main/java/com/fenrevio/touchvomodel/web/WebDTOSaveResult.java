package com.fenrevio.touchvomodel.web;

import com.fenrevio.touchvomodel.vo.DTOObjectInterface;
import lombok.Getter;
import lombok.Setter;

/**
 * What a save returns to the web screen: the identifier of the saved entity, copied from it by
 * property name.
 */
@Getter
@Setter
public class WebDTOSaveResult implements DTOObjectInterface {

    private Long identificador;
}
