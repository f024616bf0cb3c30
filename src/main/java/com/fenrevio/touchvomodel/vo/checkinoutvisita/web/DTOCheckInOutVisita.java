package com.fenrevio.touchvomodel.vo.checkinoutvisita.web;

import lombok.Getter;
import lombok.Setter;

/**
 * A check-in or check-out of a visit sent by the web, with its photo (encoded as text).
 */
@Getter
@Setter
public class DTOCheckInOutVisita {

    private String foto;
}
