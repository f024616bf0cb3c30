/*
 * Service contract for OpcoesSincMobileItem that extends ServiceGenericEntity on
 * OpcoesSincMobileItem and Long and adds a list query and a String lookup.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.OpcoesSincMobileItem;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesSincMobileItem extends ServiceGenericEntity<OpcoesSincMobileItem, Long> {

    /**
     * Takes no arguments and returns a List of OpcoesSincMobileItem.
     */
    List<OpcoesSincMobileItem> getItensCheckedToSinc();

    /**
     * Returns a single OpcoesSincMobileItem matched by a String argument.
     */
    OpcoesSincMobileItem findByChave(String chave);

}
