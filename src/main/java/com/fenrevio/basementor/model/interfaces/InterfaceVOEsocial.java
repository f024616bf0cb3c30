/*
 * Lets generic code read the eSocial pre-events of any entity that carries them.
 */
package com.fenrevio.basementor.model.interfaces;

import com.fenrevio.basementor.model.vo.EsocPreEvento;
import java.util.List;

public interface InterfaceVOEsocial {

    List<EsocPreEvento> getPreEventosEsocial();
}
