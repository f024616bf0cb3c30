package com.fenrevio.touchvomodel.vo.businessintelligencepref;


public class DTOBusinessIntelligencePref {
}
