package com.pellenix.bible_quiz_tamil_2.billing

// Billing is not part of this build: this helper buys and grants nothing.
class BillingHelper
