package com.fenrevio.basementormessages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * A text whose placeholders are typed (number, date) is formatted with the details as given.
 */
class MessagesBaseMentorTest {

    @Test
    void typedPlaceholdersAreFormatted() {
        Date dia = Date.from(LocalDate.of(2025, 3, 5).atStartOfDay(ZoneId.systemDefault()).toInstant());

        assertEquals("Saldo de 1.234,50 em 05/03/2025",
                MessagesBaseMentor.getMsg("Saldo de {0,number,#,##0.00} em {1,date,dd/MM/yyyy}", new BigDecimal("1234.5"), dia));
    }
}
