package com.fenrevio.basementorclientwebservices.webreceita.v2.cultura.model;

import com.fenrevio.basementorclientwebservices.webreceita.model.RecAgroCulturasRes;
import lombok.Getter;
import lombok.Setter;

/**
 * A crop of the service (API v2), read like the v1 crops.
 */
@Getter
@Setter
public class DTOCulturaResultV2 extends RecAgroCulturasRes {
}
