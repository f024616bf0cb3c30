/*
 * Declares the service contract for OpTouchAccessLblTotem, adding no methods beyond
 * ServiceGenericEntity typed on OpTouchAccessLblTotem and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.OpTouchAccessLblTotem;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpTouchLblTotemAccess extends ServiceGenericEntity<OpTouchAccessLblTotem, Long> {
}
