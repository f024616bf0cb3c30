/*
 * Contract for validators that check one entity or a list and collect failures in a
 * ValidContainer, which callers read through getContainer or hasErrors and empty with
 * clearContainer.
 */
package com.fenrevio.basementorservice.valid;

import com.fenrevio.basementor.constants.ConsValidation;
import com.fenrevio.basementorservice.valid.model.ValidContainer;

import java.util.List;

import javax.persistence.Inheritance;

import org.springframework.stereotype.Component;

@Inheritance
@Component
public interface ValidGeneric<E> extends ConsValidation {

    public void isValidData(E entity);

    public void isValidData(List<E> entity);

    public ValidContainer getContainer();

    public boolean hasErrors();

    public void clearContainer();


}
