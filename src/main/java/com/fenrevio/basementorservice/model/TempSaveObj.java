/*
 * Carries the outcome of a save: a status, the typed result, an optional DTO result and four
 * validation containers. Status starts as SUCESSO in every constructor before any override, and
 * all four containers start empty, so their getters return non-null containers until a setter
 * replaces them. Validation output comes from two separate validators, a general one and a CRUD
 * one, and each fills its own errors/warnings pair.
 */
package com.fenrevio.basementorservice.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementorvalidator.crud.ValidGenericCrud;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.basementorvalidator.entities.model.ValidContainer;
import com.fenrevio.touchvomodel.vo.DTOObjectInterface;

import java.io.Serializable;

public class TempSaveObj<S extends InterfaceVO> implements Serializable {

    private EnumConstantsMentorStatus status;
    private S result;
    private DTOObjectInterface dtoResult;
    private ValidContainer validErrors = new ValidContainer();
    private ValidContainer validWarns = new ValidContainer();

    private ValidContainer validCrudErrors = new ValidContainer();
    private ValidContainer validCrudWarns = new ValidContainer();

    /**
     * Every other constructor chains here first, so SUCESSO is the baseline status.
     */
    public TempSaveObj() {
        this.status = EnumConstantsMentorStatus.SUCESSO;
    }

    /**
     * Runs the default constructor, then replaces SUCESSO with the given status; the result stays
     * null.
     */
    public TempSaveObj(EnumConstantsMentorStatus status) {
        this();
        this.status = status;
    }

    /**
     * Status stays SUCESSO; only the result is set.
     */
    public TempSaveObj(S result) {
        this();
        this.result = result;
    }

    public void setResult(S result) {
        this.result = result;
    }


    public EnumConstantsMentorStatus getStatus() {
        return status;
    }

    public void setStatus(EnumConstantsMentorStatus status) {
        this.status = status;
    }

    public S getResult() {
        return result;
    }

    public ValidContainer getValidErrors() {
        return validErrors;
    }

    public void setValidErrors(ValidContainer validErrors) {
        this.validErrors = validErrors;
    }

    public ValidContainer getValidWarns() {
        return validWarns;
    }

    public void setValidWarns(ValidContainer validWarns) {
        this.validWarns = validWarns;
    }

    public ValidContainer getValidCrudErrors() {
        return validCrudErrors;
    }

    public void setValidCrudErrors(ValidContainer validCrudErrors) {
        this.validCrudErrors = validCrudErrors;
    }

    public ValidContainer getValidCrudWarns() {
        return validCrudWarns;
    }

    public void setValidCrudWarns(ValidContainer validCrudWarns) {
        this.validCrudWarns = validCrudWarns;
    }

    /**
     * Stores the container objects the general validator returns as errors and warnings; a null
     * validator leaves the current containers unchanged.
     */
    public void setValidator(ValidGeneric<S> validator) {
        if (validator != null) {
            setValidErrors(validator.getContainer());
            setValidWarns(validator.getContainerWarns());
        }
    }

    /**
     * Same as setValidator but fills the CRUD pair, leaving the general pair untouched; null is
     * likewise ignored.
     */
    public void setValidatorCrud(ValidGenericCrud<S> validator) {
        if (validator != null) {
            setValidCrudErrors(validator.getContainer());
            setValidCrudWarns(validator.getContainerWarns());
        }
    }

    public DTOObjectInterface getDtoResult() {
        return dtoResult;
    }

    public void setDtoResult(DTOObjectInterface dtoResult) {
        this.dtoResult = dtoResult;
    }
}
